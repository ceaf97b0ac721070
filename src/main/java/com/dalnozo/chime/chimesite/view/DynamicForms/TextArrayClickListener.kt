/*
 * Opens an AddTextArrayDialog for the control at position. The dialog is kept in
 * adapter.addTextArrayDialog so that TextArrayDismissListener can read its comments and position
 * when it closes.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddTextArrayDialog
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

internal class TextArrayClickListener(val adapter: ControlsAdapter, private val position: Int, val holder: ProjectListViewHolder) : View.OnClickListener {


    override fun onClick(view: View) {
        adapter.addTextArrayDialog = AddTextArrayDialog(adapter.chimeAndroidApplication, adapter.activity, position)
        // Back presses and outside touches do not close the dialog.
        adapter.addTextArrayDialog!!.setCancelable(false)
        adapter.addTextArrayDialog!!.show()
        adapter.addTextArrayDialog!!.setOnDismissListener(TextArrayDismissListener(this))
    }
}
