/*
 * Opens a non-cancelable AddYesNoCommentDialog for one form row, giving it the row index plus that
 * control's id and label, and keeps it on adapter.addYesNoCommentDialog for
 * YesNoCommentDismissListener.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddYesNoCommentDialog
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

class YesNoCommentClickListener(val adapter: ControlsAdapter, val position: Int, val holder: ProjectListViewHolder) : View.OnClickListener{

    override fun onClick(v: View?) {
        // Both id and label are asserted non-null, so a control missing either one throws here.
        adapter.addYesNoCommentDialog = AddYesNoCommentDialog(adapter.activity, position, adapter.sectionsArrayList[adapter.sectionNum].controls!![position].id!!, adapter.sectionsArrayList[adapter.sectionNum].controls!![position].label!!)
        adapter.addYesNoCommentDialog!!.setCancelable(false)
        adapter.addYesNoCommentDialog!!.show()
        adapter.addYesNoCommentDialog!!.setOnDismissListener(YesNoCommentDismissListener(this@YesNoCommentClickListener))
    }
}
