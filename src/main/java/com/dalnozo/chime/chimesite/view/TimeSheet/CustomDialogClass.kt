/*
 * Shows a titleless dialog after a timesheet approval that reports how many approvals remain. The
 * count arrives as a string. When it equals "0", the message says all timesheets are approved, the
 * yes button is relabelled and the second text line is hidden. Clicking no starts Main in a new
 * task, and a click on either button then dismisses the dialog.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.Main.Main

class CustomDialogClass(private val activity: Activity, private val approvalAmount: String) : Dialog(activity), View.OnClickListener {
    private var dialog: Dialog? = null
    private var yes: Button? = null
    private var no: Button? = null
    private var approvalAmountTextView:TextView?=null
    private var textLineTwo:TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_timesheet_success)
        yes = findViewById(R.id.yes)
        no = findViewById(R.id.no)
        approvalAmountTextView=findViewById(R.id.approvalAmount)
        textLineTwo=findViewById(R.id.textLineTwo)
        yes!!.setOnClickListener(this)
        no!!.setOnClickListener(this)
        // Exact string match only, so "00" or " 0" falls into the remaining-count branch.
        if(approvalAmount=="0") {
            approvalAmountTextView!!.text="You have successfully approved all of your timesheets."
            yes!!.text="IView Time Sheets"
            textLineTwo!!.visibility=View.INVISIBLE
        } else {
            approvalAmountTextView!!.text="You have $approvalAmount approvals remaining"
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The yes button does nothing beyond the dismiss below.
            R.id.no -> activity.startActivity(Intent(activity, Main::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            else -> {}
        }
        dismiss()
    }

}
