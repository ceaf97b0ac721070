/*
 * Opens an AddPersonEquipment dialog for the control at position. The dialog is kept in
 * adapter.addEquipment so that EquipmentDismissListener can read its selection and position when
 * it closes.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddPersonEquipment
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

internal class EquipmentClickListener(val adapter: ControlsAdapter, private val position: Int, val holder: ProjectListViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        // Each click replaces the adapter's previous dialog reference.
        adapter.addEquipment =
                AddPersonEquipment(adapter.chimeAndroidApplication, adapter.activity, position)
        adapter.addEquipment!!.setCancelable(false)
        adapter.addEquipment!!.show()
        adapter.addEquipment!!.setOnDismissListener(EquipmentDismissListener(this))
    }
}
