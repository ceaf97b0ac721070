/*
 * Collects a name, company, telephone number and an employee-count band, then hands them to a mail
 * client as a prefilled message. The radio group listener keeps radioText in step with the checked
 * button. The send button reads the three fields plus that label into the mail body and then
 * clears everything for the next entry.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class NewAccountSetup : ChimeAppCompatActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_account_help)
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
        findViewById<TextView>(R.id.tv_title).text = "Setting up a new account"

        // Text Edit Fields
        val name_input = findViewById<EditText>(R.id.name_input)
        name_input.hint = "Name"

        val company_input = findViewById<EditText>(R.id.company_input)
        company_input.hint = "Company"

        val tel_input = findViewById<EditText>(R.id.tel_input)
        tel_input.hint = "Telephone"

        // Radio Group
        val radioGroup: RadioGroup = findViewById(R.id.empoyees)
        val radioBtn1To50: RadioButton = findViewById(R.id.radioBtnn150)
        val radioBtn50To100: RadioButton = findViewById(R.id.radioBtn50100)
        val radioBtn100Plus: RadioButton = findViewById(R.id.radioBtn100plus)
        val radioText : TextView = findViewById(R.id.radBtnChoiceTxt)



        // The listener only writes labels. clearCheck() reports id -1, which empties the label.
        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioBtnn150 -> radioText.text="1 - 50"
                R.id.radioBtn50100 -> radioText.text="50 - 100"
                R.id.radioBtn100plus -> radioText.text="100 + "
                -1 -> radioText.text=""
            }
        }

        /* Submit Button
         * takes the user's input and opens a mail client with it
         */
        val button : Button = findViewById<Button>(R.id.button_send)
        button.setOnClickListener {
            val name_text = findViewById<EditText>(R.id.name_input).text.toString()
            val company_text = findViewById<EditText>(R.id.company_input).text.toString()
            val tel_text = findViewById<EditText>(R.id.tel_input).text.toString()
            // The label text, not the button id, goes into the mail, so an unchecked group sends
            // an empty Employees line; it is read before clearCheck below empties it.
            val employees_text = radioText.text.toString()

            // ACTION_SENDTO with a bare mailto URI limits matches to apps that handle mailto
            // links, and the recipient, subject and body travel as extras.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.type = "message/rfc822"
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("sales@company.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Setup a new Chime Account")
            // For name N, company C, telephone T and band 1 - 50, the body is the greeting
            // followed by Name: N, Company: C, Telephone: T and Employees: 1 - 50, each after a
            // blank line.
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Dear Chime sales team"+"\n\nName: "+name_text+"\n\nCompany: "+company_text+"\n\nTelephone: "+tel_text+"\n\nEmployees: "+employees_text)
            val chooser = Intent.createChooser(emailIntent, "Please choose a mail client to preview your email")
            startActivity(chooser)

            // startActivity returns without waiting for the chooser, and the extras already hold
            // the strings read above, so clearing now leaves the message unchanged.
            clearTextFields()
            radioGroup!!.clearCheck()

        }

        findViewById<View>(R.id.iv_back) .setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * Looks up the three inputs again and empties them, after which the hints set in onCreate show
     * again.
     */
    fun clearTextFields() {

        val name_input =findViewById<EditText>(R.id.name_input)
        name_input.setText("")

        val company_input =findViewById<EditText>(R.id.company_input)
        company_input.setText("")

        val tel_input =findViewById<EditText>(R.id.tel_input)
        tel_input.setText("")
    }
}
