package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R

class SignatureArrayDismissListener(val clickListener: SignatureArrayClickListener): DialogInterface.OnDismissListener {

    /**
     * Each dismiss marks the control "done" and appends the addSignatureArray dialog's data to the current section's controls,
     * as the add-more label says.
     */
    override fun onDismiss(di: DialogInterface) {
        var text = clickListener.holder.view.findViewById<TextView>(R.id.tv_signature_array)
        text.text = "Signatures Added, Press here to add more"
        clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls!![clickListener.adapter.addSignatureArray!!.position].value = "done"
        clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls!!.addAll(clickListener.adapter.addSignatureArray!!.signatureControlData)
    }
}
