package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R

class SignatureDismissListener(val clickListener: SignatureClickListener): DialogInterface.OnDismissListener {

    /**
     * Each dismiss marks the control "done" and appends the dialog's signature control data to the section, so repeated signing
     * adds more entries.
     */
    override fun onDismiss(di: DialogInterface) {
        var text = clickListener.holder.view.findViewById<TextView>(R.id.tv_signature)
        text.text = "Signature Added, Press here to add more"
        clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls!![clickListener.adapter.addSignature!!.position].value = "done"
        clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls!!.addAll(clickListener.adapter.addSignature!!.signatureControlData)
    }
}
