/*
 * Turns the comment strings gathered by an AddTextArrayDialog into extra controls in the current
 * section's control list, each keyed by the array control's id plus an index. Dismissing again
 * replaces the earlier set.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Controls

internal class TextArrayDismissListener(val listener: TextArrayClickListener) : DialogInterface.OnDismissListener {

    /**
     * Runs on every dismiss: marks the array control "done", drops its earlier Comment controls,
     * then appends one Comment control per entry.
     */
    override fun onDismiss(di: DialogInterface) {
        listener.holder.view.findViewById<TextView>(R.id.tv_edittext_array).text = "Comments added, Press here to redo"
        listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addTextArrayDialog!!.position].value = "done"
        // For array id "7", the prefix "7#" matches "7#0#Comment" but not "70#0#Comment", so
        // entries belonging to other arrays survive.
        val commentPrefix = listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addTextArrayDialog!!.position].id.toString() + "#"
        listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!!.removeAll { it.id.toString().startsWith(commentPrefix) && it.id.toString().endsWith("#Comment") }
        // Three entries append 7#0#Comment, 7#1#Comment and 7#2#Comment at the end of the list. An
        // empty list leaves only the "done" marker.
        for (i in 0 until listener.adapter.addTextArrayDialog!!.commentStrings.size) {
            listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!!.add(Controls().apply {
                id = listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addTextArrayDialog!!.position].id + "#" + i + "#Comment"
                value = listener.adapter.addTextArrayDialog!!.commentStrings[i]
            })
        }
    }
}
