/*
 * Collects a name and a drawn signature and turns them into Controls entries keyed by controlId.
 * In single mode one capture fills signatureControlData and closes the dialog. In array mode each
 * capture appends a numbered name and signature pair and resets the panels, so more signers can be
 * added until Done is pressed. When skipName is set, the dialog skips the name panel at start.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Controls

import kotlinx.android.synthetic.main.dialog_add_signature.*

class AddSignatureDialog(val activity: Activity, val position: Int, val isSignatureArray : Boolean, val controlId : String, val skipName  : Boolean) : Dialog(activity) {

    // Grows with each capture; this class only ever adds to it.
    var signatureControlData = arrayListOf<Controls>()
    // Numbers array-mode entries: with controlId "sig", the first pair gets ids "sig#0#name" and
    // "sig#0#signature", and index then becomes 1.
    var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_add_signature)

        btn_add_name.setOnClickListener {
            addName()
        }

        btn_done.setOnClickListener {
            this.dismiss()
        }

        btn_add_signature.setOnClickListener{
            addImage()
        }

        if(skipName == true){
            addName()
        }
    }

    // Switches from the name panel to the signature pad; both the name button and the skipName
    // start-up path use it.
    private fun addName() {
        val liName = findViewById<LinearLayout>(R.id.li_name)
        liName.visibility = View.GONE
        val liSignature = findViewById<ConstraintLayout>(R.id.cs_signature_pad)
        liSignature.visibility = View.VISIBLE
    }

    private fun addImage(){

        if(!isSignatureArray) {

            // Single mode leaves out the name entry when skipName is set, so only
            // controlId#signature is added.
            if(skipName == false) {
                val name = Controls()
                name.id = controlId + "#" + "name"
                name.value = et_name.text.toString()
                signatureControlData.add(name)
            }

            val signatureImage = Controls()
            signatureImage.id = controlId + "#" + "signature"
            signatureImage.value = ChimeAndroidApplication.bitmapToBase64(sp_signature.getSignatureBitmap())
            signatureControlData.add(signatureImage)

            this.dismiss()
        } else {

            // Array mode records the name even when skipName is set.
            val nameArray = Controls()
            nameArray.id = controlId + "#" + index + "#name"
            nameArray.value = et_name.text.toString()
            signatureControlData.add(nameArray)

            val signatureArray =  Controls()
            signatureArray.id = controlId + "#" + index + "#signature"
            signatureArray.value = ChimeAndroidApplication.bitmapToBase64(sp_signature.getSignatureBitmap())
            signatureControlData.add(signatureArray)

            index++
            val liName = findViewById<LinearLayout>(R.id.li_name)
            liName.visibility = View.VISIBLE
            btn_done.visibility = View.VISIBLE

            val liSignature = findViewById<ConstraintLayout>(R.id.cs_signature_pad)
            liSignature.visibility = View.GONE

            // Clearing the pad and the field keeps the next signer from starting with the previous
            // input.
            sp_signature.clear()
            et_name.text.clear()
        }
    }
}
