/*
 * Turns the photos and comments gathered by an AddImageArrayDialog into extra controls in the
 * current section's control list, each keyed by the array control's id. Every dismiss rebuilds
 * that set, so reopening the dialog replaces the earlier entries instead of adding to them.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Controls

internal class PictureArrayDismissListener(val listener: PictureArrayClickListener) : DialogInterface.OnDismissListener {

    /**
     * Runs on every dismiss: marks the array control "done", removes the Photo and Comment controls
     * added by an earlier dismiss, then appends a Photo and a Comment control for each photo.
     */
    override fun onDismiss(di: DialogInterface) {
        listener.holder.view.findViewById<TextView>(R.id.tv_picture_array).text = "Picture and comments added, Press here to redo"
        // The array control itself holds only the "done" marker, while the data lives in the
        // derived controls.
        listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addImageArrayDialog!!.position].value = "done"
        // For example, array id "12" gives the prefix "12#", so "12#0#Photo" and "12#3#Comment"
        // are removed but "120#0#Photo" is kept.
        val parentPrefix = listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addImageArrayDialog!!.position].id.toString() + "#"
        listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!!.removeAll { c ->
            c.id.toString().startsWith(parentPrefix) && (c.id.toString().endsWith("#Photo") || c.id.toString().endsWith("#Comment"))
        }
        // Each index adds a Photo control then a Comment control, so commentStrings needs at least
        // as many entries as photoStrings. Two photos under id "12" append 12#0#Photo,
        // 12#0#Comment, 12#1#Photo and 12#1#Comment.
        for (i in 0 until listener.adapter.addImageArrayDialog!!.photoStrings.size) {
            listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!!.add(Controls().apply {
                id = listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addImageArrayDialog!!.position].id + "#" + i + "#Photo"
                value = listener.adapter.addImageArrayDialog!!.photoStrings[i]
            })
            listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!!.add(Controls().apply {
                id = listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addImageArrayDialog!!.position].id + "#" + i + "#Comment"
                value = listener.adapter.addImageArrayDialog!!.commentStrings[i]
            })
        }
    }
}
