package com.dalnozo.chime.chimesite.view.Buying.Requisition

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequiredItem

/**---------------------------------------------- Requisition Dialog --------------------------------------------------------------------------------
Provides the ability to generate a new item within a requisition
Either a description or the quantity is missing the return value is null
*/

class RequisitionDialog(val chimeAndroidApplication: ChimeAndroidApplication, context: Context) : Dialog(context) {

    /////////////////// Inherited Methods //////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_requisition)
        setViews()

        // Dismissing leaves the typed text in place, so getData still reads the fields afterwards.
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            this@RequisitionDialog.dismiss()}

        // The dim amount runs from 0 to 1, so 0.7 darkens the screen behind the dialog a little
        // less than the timeframe picker does.
        window!!.setDimAmount(0.7f)
    }

    /////////////////// Public Methods //////////////////

    /**Sets all views for the dialog*/
    fun setViews() {
        findViewById<TextView>(R.id.tv_quantitytitle).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("4cfb0b27-bf67-4ffb-af28-4b24ba065e03", "Quantity")
        findViewById<TextView>(R.id.tv_desctitle).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("39cc0e68-274e-40da-9578-c50b7a9df533", "Description")
    }

    /**Provides the appropriate data when it is required*/
    val data: RequiredItem? get() {
        // Text is trimmed before the length check, so a field holding only spaces, such as "  ",
        // counts as missing and gives null.
        return if((findViewById<EditText>(R.id.et_desc).text.trim().length == 0) ||
                (findViewById<EditText>(R.id.et_quantity).text.trim().length == 0)){
            null } else {
            // The description is kept as typed, spaces included; the quantity text is parsed as a
            // base-10 Int, so "12" gives 12.
            findViewById<EditText>(R.id.et_quantity).text.toString().trim().toIntOrNull()?.let {
                RequiredItem(findViewById<EditText>(R.id.et_desc).text.toString(), it) } } }
}
