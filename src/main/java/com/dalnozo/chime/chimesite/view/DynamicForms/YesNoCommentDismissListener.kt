package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R

class YesNoCommentDismissListener(val clickListener: YesNoCommentClickListener) : DialogInterface.OnDismissListener{

    /**
     * Runs on every dismiss; the control is marked "done" and the dialog's control data is appended to the section's controls,
     * in place of the entries an earlier answer added under the same ids.
     */
    override fun onDismiss(di: DialogInterface) {
        var text = clickListener.holder.view.findViewById<TextView>(R.id.tv_yesnocomment)
        text.text = "Answer Added, Press here to redo"
        clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls!![clickListener.adapter.addYesNoCommentDialog!!.position].value = "done"
        clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls!!.removeAll { c -> clickListener.adapter.addYesNoCommentDialog!!.addYesNoControlData.any { it.id == c.id } }
        clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls!!.addAll(clickListener.adapter.addYesNoCommentDialog!!.addYesNoControlData)
    }
}
