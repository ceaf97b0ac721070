/*
 * Shows and edits one contact's first name, last name, email and date of birth, then sends the
 * edited values back through the contact repository. onCreate reads the User passed under the
 * intent extra "contact", creates the repository and UI controller, asks for the current details
 * and styles and labels the views. The loaded details come back in a callback and are written into
 * the fields on the UI thread. The date view is a TextView filled either from the loaded record or
 * from the AddDateTime date dialog. Saving reads all four views back, builds an
 * UpdatePersonalDetailsCommand and shows a success dialog that navigates back once the repository
 * invokes its callback.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.UpdatePersonalDetailsCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddDateTime

class ContactPersonalDetails : ChimeAppCompatActivityBase() {
    private lateinit var uiViewController: UIViewController
    /**
     * Set once in onCreate from the intent; its id must be non-null, because both the load and the
     * save apply !! to it.
     */
    private lateinit var contact: User
    private lateinit var contactRepository: IContactRepository
    /**
     * Its onDateSetListener is assigned in onCreate, before the date view's click listener can
     * open the dialog through it.
     */
    private var addDateTime = AddDateTime(0)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_personal_details)
        // A missing extra, or one that is not a User, makes this cast throw, so the caller must
        // put a serializable User under the key "contact".
        contact = intent.getSerializableExtra("contact") as User
        contactRepository = OkHttpContactRepository(this.chimeApplication, this.chimeApplication.webClient)
        // The controller must exist before the next call, because the load shows its progress
        // dialog through it.
        uiViewController = UIViewController(this)

        getUserPersonalDetails()
        setViews()
        // Picked dates are written without zero padding: year 2000, month index 0, day 7 displays
        // as "2000-1-7".
        addDateTime.onDateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth ->
            val tvDate = findViewById<TextView>(R.id.tv_date_of_birth)
            // DatePicker months are zero-based
            tvDate.text = "$year-${month + 1}-$dayOfMonth"
        }

        // The picked value reaches the view only through the listener assigned above, not through
        // a return value.
        findViewById<TextView>(R.id.tv_date_of_birth).setOnClickListener {
            addDateTime.showDateDialog(this);
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        val button = findViewById<Button>(R.id.btn_save)
        button.setOnClickListener {
            putUserPersonalDetails()
        }


    }

    private fun putUserPersonalDetails() {
        uiViewController.displayProgressDialog(this)
        // Appends a fixed midnight UTC time to the date the view shows, or sends an empty string
        // while the view still shows the placeholder. A date picked as
        // month index 2, day 5 displays as "year-3-5", so the value sent is
        // "year-3-5T00:00:00.000Z", without zero padding.
        val dateText = findViewById<TextView>(R.id.tv_date_of_birth).text.toString()
        // This lookup must match the one getUserPersonalDetails writes into the date view; if the
        // two differ, the placeholder text would be sent as a date.
        val placeholder = chimeMobileContext().stringManager.getString(
            "c4e2112f-3e13-48ea-8c2c-30afb554f6b2", "Not Found"
        )
        var dateOfBirth = if (dateText == placeholder) "" else dateText + "T00:00:00.000Z"
        val email = findViewById<EditText>(R.id.et_email).text.toString()
        val firstName = findViewById<EditText>(R.id.et_first_name).text.toString()
        val lastName = findViewById<EditText>(R.id.et_last_name).text.toString()
        // Throws a NullPointerException if the contact passed in has no id.
        val id = contact.id!!

        val cmd = UpdatePersonalDetailsCommand(dateOfBirth, email, firstName, lastName, id, "")
        // The callback's argument is ignored, and the dialogs are posted with runOnUiThread so the
        // callback may run on any thread.
        contactRepository.savePersonalDetails(cmd) {
            runOnUiThread {
                uiViewController.showSuccessDialog(this, {
                    this@ContactPersonalDetails.onBackPressed()
                })
            }
        }

    }

    private fun getUserPersonalDetails(){
        uiViewController.displayProgressDialog(this)
        val id = contact.id!!
        // A null detail shows an error dialog and leaves every field as the layout created it.
        contactRepository.getContactDetailById(id) { contactDetail -> runOnUiThread {
            uiViewController.dismissDialog()
            if (contactDetail == null) {
                uiViewController.showErrorDialog("Could not load contact record", "", "", "")
            } else {//check if first name is not null before setting text
                // A missing first name, last name or email sets only the hint. The field text
                // stays unchanged, so saving sends whatever text the field holds rather than the
                // hint.
                if (contactDetail.firstName != null) {
                    findViewById<EditText>(R.id.et_first_name).setText(contactDetail.firstName)
                } else {
                    findViewById<EditText>(R.id.et_first_name).hint =
                        chimeMobileContext().stringManager.getString(
                            "c4e2112f-3e13-48ea-8c2c-30afb554f6b2", "Not Found"
                    )}
                //check if last name is not null before setting text
                if (contactDetail.lastName != null) {
                    findViewById<EditText>(R.id.et_last_name).setText(contactDetail.lastName)
                } else {
                    findViewById<EditText>(R.id.et_last_name).hint =
                        chimeMobileContext().stringManager.getString(
                            "c4e2112f-3e13-48ea-8c2c-30afb554f6b2", "Not Found"
                    )}
                //check if email is not null before setting text
                if (contactDetail.emailAddress != null) {
                    findViewById<EditText>(R.id.et_email).setText(contactDetail.emailAddress)
                } else {
                    findViewById<EditText>(R.id.et_email).hint =
                        chimeMobileContext().stringManager.getString(
                            "c4e2112f-3e13-48ea-8c2c-30afb554f6b2", "Not Found"
                    )}

                var dateOfBirth = contactDetail.dateOfBirth
                if (dateOfBirth != null) {
                    val tvDateOfBirth = findViewById<TextView>(R.id.tv_date_of_birth)
                    // The stored value is reformatted from the first pattern to the second. A
                    // loaded date is therefore zero-padded, while a picked one is not, and saving
                    // appends the same time suffix to either form.
                    tvDateOfBirth.text = ChimeAndroidApplication.convertDateTime(
                        dateOfBirth,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "yyyy-MM-dd"
                    )
                }
                else{
                    // The placeholder is written as real text rather than a hint. This is what
                    // lets putUserPersonalDetails compare the date view against the same lookup
                    // and send an empty date of birth.
                    findViewById<TextView>(R.id.tv_date_of_birth).text =
                        chimeMobileContext().stringManager.getString(
                            "c4e2112f-3e13-48ea-8c2c-30afb554f6b2", "Not Found"
                        )
                    }}}}}


    private fun setViews(){
        // Background, header and title colours come from chimeMobileContext, so the screen follows
        // the app-wide theme rather than the layout's colours.
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor((chimeMobileContext().BackGroundColour()))
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor((chimeMobileContext().PrimaryColour()))
        findViewById<TextView>(R.id.tv_title).setTextColor((chimeMobileContext().ButtonColour()))
        // Each label is fetched from stringManager by key, with the English text passed alongside
        // it as the default.
        findViewById<Button>(R.id.btn_save).text =
            chimeMobileContext().stringManager.getString(
                "f5654621-1e67-41fb-bfd8-0fa7893e81e1", "Save"
            )
        findViewById<TextView>(R.id.tv_first_name_title).setTextColor((chimeMobileContext().TVColour()))
        findViewById<TextView>(R.id.tv_last_name_title).setTextColor((chimeMobileContext().TVColour()))
        findViewById<TextView>(R.id.tv_email_title).setTextColor((chimeMobileContext().TVColour()))
        // The date view gets the same colour as the field titles because it is a TextView rather
        // than an EditText, and the layout's colour would otherwise stay.
        findViewById<TextView>(R.id.tv_date_of_birth).setTextColor((chimeMobileContext().TVColour()))
        findViewById<TextView>(R.id.tv_title).text =
            chimeMobileContext().stringManager.getString(
                "b0897f5a-cd83-4b64-a938-093a38bfed5d", "Personal Details"
            )
        findViewById<TextView>(R.id.tv_first_name_title).text =
            chimeMobileContext().stringManager.getString(
                "3d4ce426-55fe-4155-b0e5-424a0ca6e379", "First Name"
            )
        findViewById<TextView>(R.id.tv_last_name_title).text =
            chimeMobileContext().stringManager.getString(
                "5dde9841-6034-4611-9fee-a996a3d22c88", "Last Name"
            )
        findViewById<TextView>(R.id.tv_email_title).text =
            chimeMobileContext().stringManager.getString(
                "e41b0d49-61a3-4fae-9407-7efc5121671c", "Email Address"
            )
        findViewById<TextView>(R.id.tv_date_of_birth_title).text =
            chimeMobileContext().stringManager.getString(
                "372511bc-bcfa-4ab6-8b5c-4d4ba115bf1b", "Add a Date of Birth"
            )
    }



    }
