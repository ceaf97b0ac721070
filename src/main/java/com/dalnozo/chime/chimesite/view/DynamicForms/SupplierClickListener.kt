/*
 * Opens a non-cancelable supplier picker for one form row and keeps it in adapter.addSupplier,
 * where SupplierDismissListener later reads the choice.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.EntityReferencePicker
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

class SupplierClickListener(val adapter: ControlsAdapter, val position: Int, val holder: ProjectListViewHolder): View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.addSupplier = EntityReferencePicker(adapter.chimeAndroidApplication, adapter.activity, "supplier")
        // The row index is stored on the picker, which is where the dismiss listener looks it up.
        adapter.addSupplier!!.position = position
        adapter.addSupplier!!.setCancelable(false)
        adapter.addSupplier!!.show()
        adapter.addSupplier!!.setOnDismissListener(SupplierDismissListener(this@SupplierClickListener))
    }
}
