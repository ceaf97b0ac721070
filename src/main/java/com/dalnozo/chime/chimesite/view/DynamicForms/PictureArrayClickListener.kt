/*
 * Opens an AddImageArrayDialog for the control at position. The dialog is kept in
 * adapter.addImageArrayDialog so that PictureArrayDismissListener can read its photos, comments
 * and position when it closes.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddImageArrayDialog
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

internal class PictureArrayClickListener(val adapter: ControlsAdapter, private val position: Int, val holder: ProjectListViewHolder) : View.OnClickListener{

    override fun onClick(view: View) {
        adapter.addImageArrayDialog = AddImageArrayDialog(adapter.chimeAndroidApplication, adapter.activity, position)
        // Back presses and outside touches do not close the dialog.
        adapter.addImageArrayDialog!!.setCancelable(false)
        adapter.addImageArrayDialog!!.show()
        adapter.addImageArrayDialog!!.setOnDismissListener(PictureArrayDismissListener(this))
    }
}
