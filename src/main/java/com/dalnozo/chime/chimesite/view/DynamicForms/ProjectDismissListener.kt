/*
 * When the project picker closes, writes the chosen entity's id into the control at the picker's
 * position in the current section, and relabels the tv_project row.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R

internal class ProjectDismissListener(val listener: ProjectClickListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
                // No chosen entity means no change. The position read below must already have been
                // set by ProjectClickListener.
                if (listener.adapter.addProject!!.selectedEntity != null) {
                    listener.holder.view.findViewById<TextView>(R.id.tv_project).text = "Project Added, Press here to redo"
                    val controls = listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addProject!!.position!!]
                    controls.value = listener.adapter.addProject!!.selectedEntity!!.id
                }
    }


}
