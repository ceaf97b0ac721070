/*
 * Opens a non-cancelable AddImageDialog for one form row, passing in the row index and keeping the
 * dialog on adapter.addImageDialog for ImageDismissListener.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddImageDialog
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

class ImageClickListener(val adapter: ControlsAdapter, val position: Int, val holder: ProjectListViewHolder): View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.addImageDialog = AddImageDialog(adapter.activity, position)
        adapter.addImageDialog!!.setCancelable(false)
        adapter.addImageDialog!!.show()
        // Dismissal, not a result callback, is what hands the photo back to the form.
        adapter.addImageDialog!!.setOnDismissListener(ImageDismissListener(this@ImageClickListener))
    }
}
