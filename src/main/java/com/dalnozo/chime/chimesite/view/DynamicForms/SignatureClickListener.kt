/*
 * Opens a non-cancelable AddSignatureDialog for one form row, passing the row index and that
 * control's id, and stores it on adapter.addSignature for SignatureDismissListener.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddSignatureDialog
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

class SignatureClickListener(val adapter: ControlsAdapter, val position: Int, val holder: ProjectListViewHolder): View.OnClickListener {

    override fun onClick(view: View?) {
        // The control's id must be non-null here, or the !! throws before the dialog opens.
        adapter.addSignature = AddSignatureDialog(adapter.activity, position, false, adapter.sectionsArrayList[adapter.sectionNum].controls!![position].id!!, false)
        adapter.addSignature!!.setCancelable(false)
        adapter.addSignature!!.show()
        adapter.addSignature!!.setOnDismissListener(SignatureDismissListener(this@SignatureClickListener))
    }
}
