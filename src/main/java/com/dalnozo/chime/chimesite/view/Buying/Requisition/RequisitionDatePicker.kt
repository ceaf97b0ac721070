/*
 * Shows a dialog that asks the user to choose a delivery timeframe from four radio options and
 * reports the choice as a numeric id. onCreate sets the layout, fills the texts through setViews
 * and wires the cancel and confirm actions. Confirm only dismisses when some option is checked;
 * otherwise it shows a message through the UIViewController and the dialog stays open. After the
 * dialog closes, a caller reads getDeliveryTimingOptionId, where the confirmBtnPressed flag
 * decides whether the radio state counts at all.
 */
package com.dalnozo.chime.chimesite.view.Buying.Requisition

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController

/**
 * Dialog which provides a selection of timeframes options to the user and lastly a way to pick a specific date for the item to be delivered by
 */

class RequisitionDatePicker(val chimeAndroidApplication: ChimeAndroidApplication,
                            context: Context,
                            val uiViewController: UIViewController) : Dialog(context) {

    /**
     * Holds the outcome of the last button press, starting as false. If the dialog closes any
     * other way, the last value stands.
     */
    private var confirmBtnPressed = false


    /////////////////// Inherited Methods //////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be in place before setViews and the findViewById lookups below, so it is
        // set first.
        setContentView(R.layout.dialog_requisition_datepicker)
        setViews()

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            confirmBtnPressed = false
            this@RequisitionDatePicker.dismiss()
        }

        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            confirmBtnPressed = true
            // RadioGroup reports -1 when no button is checked. confirmBtnPressed is already true
            // at this point and stays true while the dialog remains open for another try.
            if(findViewById<RadioGroup>(R.id.rg_radiogroup).checkedRadioButtonId == -1) {
                uiViewController.showDialogWithMessage(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("f11d21a5-8bf9-4056-b737-2e22ad0ccc71", "You need to pick a timeframe or press cancel to go back."))
            } else {
                this@RequisitionDatePicker.dismiss()
            }
        }
        // This dims the screen behind the dialog. It runs inside onCreate, where the dialog's
        // window is expected to exist.
        window!!.setDimAmount(0.8f)
    }

    /////////////////// Getters //////////////////

    /** Provides the selected delivery timing option, or 10 when cancelled or nothing is selected*/
    fun getDeliveryTimingOptionId(): Int {
        // when(true) takes the first branch whose condition holds. For example, with rb_standard
        // checked and the dialog confirmed, the result is 2.
        return if(confirmBtnPressed) {
            when(true) {
                findViewById<RadioButton>(R.id.rb_na).isChecked -> 0
                findViewById<RadioButton>(R.id.rb_urgent).isChecked -> 1
                findViewById<RadioButton>(R.id.rb_standard).isChecked -> 2
                // cb_picker is read as a RadioButton like the other options, and choosing it maps
                // to 3.
                findViewById<RadioButton>(R.id.cb_picker).isChecked -> 3
                else -> 10
            }
        } else {
            10 /**Dialog was cancelled by user*/
        }
    }

    /////////////////// Public Methods //////////////////
    /**Sets all views for the dialog*/
    fun setViews() {
        // Each label is looked up from the string manager with a key and an English text. Because
        // this reads views by id, it only works after setContentView has run.
        findViewById<TextView>(R.id.tv_title).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("83420dcc-bfb8-4a12-80d1-1e1691d25f30", "Please select a timeframe")
        findViewById<Button>(R.id.btn_confirm).setTextColor(chimeAndroidApplication.currentChimeMobileContext.ButtonColour())
        findViewById<Button>(R.id.btn_confirm).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("f28e011f-3f2d-455b-a5f4-89f07b28abbf", "Confirm")
        findViewById<RadioButton>(R.id.rb_na).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("281878a2-785a-4d0e-8d8a-b544070f85b2", "N/A")
        findViewById<RadioButton>(R.id.rb_urgent).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("48f2e0b5-eb9d-4335-9e8b-6d1377285c01", "Urgent")
        findViewById<RadioButton>(R.id.rb_standard).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("2d079f6f-6148-4caf-8fc6-8df7b50feef5", "Standard")
        findViewById<RadioButton>(R.id.cb_picker).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("ac979ff5-9a21-4c37-b81d-6295b1decb69", "Pick a date")
        findViewById<TextView>(R.id.tv_cancel).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("012c06d4-0008-4040-b14a-dc3a2228accc", "Cancel")
    }
}
