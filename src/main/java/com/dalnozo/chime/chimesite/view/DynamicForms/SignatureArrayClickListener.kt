/*
 * Opens a non-cancellable AddSignatureDialog for the control at position in the adapter's current
 * section, keeping it in adapter.addSignatureArray so SignatureArrayDismissListener can act on it
 * once dismissed.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddSignatureDialog
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

    class SignatureArrayClickListener(val adapter: ControlsAdapter,private val position: Int, val holder: ProjectListViewHolder): View.OnClickListener {
        override fun onClick(v: View) {
            // The control id comes from sectionsArrayList[sectionNum], so position indexes that
            // section's controls.
            adapter.addSignatureArray = AddSignatureDialog(adapter.activity,position,true,adapter.sectionsArrayList[adapter.sectionNum].controls!![position].id!!, skipName = false)
            adapter.addSignatureArray!!.setCancelable(false)
            adapter.addSignatureArray!!.show()

            adapter.addSignatureArray!!.setOnDismissListener(SignatureArrayDismissListener(this))
        }
    }
