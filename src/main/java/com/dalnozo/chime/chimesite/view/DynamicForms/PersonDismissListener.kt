/*
 * When the person dialog closes, writes the selected user's id into the control at the dialog's
 * position in the current section, and relabels the tv_person row.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R

internal class PersonDismissListener(val listener: PersonClickListener) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {

        // A dismiss with no selected user changes nothing.
        if (listener.adapter.addPerson!!.selectedUser != null) {
            listener.holder.view.findViewById<TextView>(R.id.tv_person).text =
                    "Person Added, Press here to redo"
            val controls =
                    listener.adapter.sectionsArrayList[listener.adapter.sectionNum].controls!![listener.adapter.addPerson!!.position]
            controls.value = listener.adapter.addPerson!!.selectedUser!!.id
        }
    }
}
