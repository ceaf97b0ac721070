/*
 * When the equipment dialog closes, writes the selected user's id into the control at the dialog's
 * position in the current section, and relabels the tv_equipment row.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R

internal class EquipmentDismissListener(val listener: EquipmentClickListener) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        // A dismiss with no selected user leaves both the label and the control value unchanged.
        if (listener.adapter.addEquipment!!.selectedUser != null) {
            listener.holder.view.findViewById<TextView>(R.id.tv_equipment).text =
                    "Equipment Added, Press here to redo"
            val controls =
                    listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addEquipment!!.position]
            controls.value = listener.adapter.addEquipment!!.selectedUser!!.id
        }
    }
}
