/*
 * Opens an AddPersonEquipment dialog for the control at position. The dialog is kept in
 * adapter.addPerson so that PersonDismissListener can read its selection and position when it
 * closes.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddPersonEquipment
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

internal class PersonClickListener(val adapter: ControlsAdapter, private val position: Int, val holder: ProjectListViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        // Each click replaces the adapter's previous dialog reference.
        adapter.addPerson =
                AddPersonEquipment(adapter.chimeAndroidApplication, adapter.activity, position)
        adapter.addPerson!!.setCancelable(false)
        adapter.addPerson!!.show()
        adapter.addPerson!!.setOnDismissListener(PersonDismissListener(this))
    }
}
