/*
 * Runs whenever the image dialog closes, with no check on whether a photo was taken: it relabels
 * the row and stores the dialog's photo string as the control's value.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R

class ImageDismissListener(val clickListener: ImageClickListener): DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        var text = clickListener.holder.view.findViewById<TextView>(R.id.tv_picture)
        text.text = "Image Added, Press here to redo"
        var controls = clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls
        // The control index is the one the dialog was built with in ImageClickListener.
        controls!![clickListener.adapter.addImageDialog!!.position].value = clickListener.adapter.addImageDialog!!.getPhotoString()
    }
}
