/*
 * Asks a Yes/No question with a free-text comment. Pressing Done appends two Controls to
 * addYesNoControlData and closes the dialog. With controlId "q1", those are "q1#yesorno" holding
 * "Yes" or "No" and "q1#comment" holding the typed text. The answer stays "Yes" until a radio
 * button changes it.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Controls

import kotlinx.android.synthetic.main.dialog_yes_no_comment.*

import java.util.ArrayList

class AddYesNoCommentDialog(val activity: Activity, val position: Int, val controlId: String, val controlTitle: String) : Dialog(activity) {

    /**
     * This list is never cleared, so each press of Done appends another pair.
     */
    var addYesNoControlData: ArrayList<Controls> = ArrayList()

    private var selectedButton: String = "Yes"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_yes_no_comment)

        tv_yesnocomment_title.text = controlTitle

        btn_done.setOnClickListener {
            addData()
        }

        // Maps the checked radio id to "Yes" or "No" with yesNoCommentGroupChecker.
        rbg_yesnocomment.setOnCheckedChangeListener { _, i ->
            selectedButton = yesNoCommentGroupChecker(i)!!
        }
    }

    private fun addData() {

        var yesOrNoControl = Controls()
        yesOrNoControl.id = controlId + "#yesorno"
        yesOrNoControl.value = selectedButton
        addYesNoControlData.add(yesOrNoControl)

        var commentControl = Controls()
        commentControl.id = controlId + "#comment"
        commentControl.value = et_yesnocomment.text.toString()
        addYesNoControlData.add(commentControl)

        dismiss()
    }

    private fun yesNoCommentGroupChecker(i: Int): String? {
        return when (i) {
            R.id.rb_ync_yes -> "Yes"
            R.id.rb_ync_no -> "No"
            else -> {
                null
            }
        }
    }
}
