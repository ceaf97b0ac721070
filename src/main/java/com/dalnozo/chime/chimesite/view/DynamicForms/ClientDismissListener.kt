/*
 * When the picker is dismissed, writes the chosen client's id into the current section's control
 * and relabels the row; dismissing with no selection changes nothing.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R

class ClientDismissListener(val clickListener: ClientClickListener): DialogInterface.OnDismissListener{

    override fun onDismiss(di: DialogInterface) {
        if (clickListener.adapter.addClient!!.selectedEntity != null) {
            var text = clickListener.holder.view.findViewById<TextView>(R.id.tv_client)
            text.text = "Client Added, Press here to redo"
            var controls = clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls
            // The index is the picker's position, which ClientClickListener sets before show().
            controls!![clickListener.adapter.addClient!!.position!!].value = clickListener.adapter.addClient!!.selectedEntity!!.id
        }
    }

}
