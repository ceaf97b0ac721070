/*
 * An Android screen that loads, shows and saves the emergency contact details of one contact
 * passed in through the launching intent. onCreate reads that contact, builds the UI controller
 * and a repository, requests the stored details, then applies theme colours and localized labels.
 * Pressing save reads the five text fields into an update command and sends it. Both repository
 * calls answer through callbacks, and each callback wraps its view and dialog work in
 * runOnUiThread. The contact field must be set before either call, because both use its id.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.UpdateEmergencyContactDetailsCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class UpdateEmergencyDetails : ChimeAppCompatActivityBase() {

    /**
     * Created in onCreate and used by both the load and the save path.
     */
    private lateinit var contactRepository : IContactRepository
    private lateinit var uiViewController: UIViewController
    /**
     * Taken from the intent extra "contact"; its id must be non-null, since both requests read it
     * with !!.
     */
    private lateinit var contact : User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_emergency_details)
        // The launching screen must put a User under the "contact" key, or this cast throws.
        contact = intent.getSerializableExtra("contact") as User
        uiViewController = UIViewController(this)

        // The repository is built on the application's shared web client.
        contactRepository = OkHttpContactRepository(chimeApplication,  chimeApplication.webClient)
        getUserEmergencyDetails()
        setViews()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
           onBackPressed()
        }

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            putUserEmergencyDetails()
        }
    }

    /**
     * Reads the five fields exactly as typed, so an empty field is sent as an empty string and any
     * hint text is never included.
     */
    private fun putUserEmergencyDetails() {
        uiViewController.displayProgressDialog(this)

        val bloodType= findViewById<EditText>(R.id.et_emergency_bloodtype).text.toString()
        val firstName= findViewById<EditText>(R.id.et_emergency_firstname).text.toString()
        val lastName= findViewById<EditText> (R.id.et_emergency_lastname).text.toString()
        val mobileNumber= findViewById<EditText>(R.id.et_emergency_mobilenumber).text.toString()
        val relationship= findViewById<EditText>(R.id.et_emergency_relationship).text.toString()

        // Arguments follow the command's constructor order: blood type, first name, last name,
        // mobile number, relationship, then the contact id. Swapping two strings here would still
        // compile but store values in the wrong fields.
        val command = UpdateEmergencyContactDetailsCommand(bloodType, firstName, lastName, mobileNumber, relationship, contact.id!!)

        // The callback ignores any result it is given; it closes the progress dialog, then shows
        // the success dialog, whose action leaves the screen through onBackPressed.
        contactRepository.saveEmergencyContactDetails(command){ runOnUiThread {
            uiViewController.dismissDialog()

            uiViewController.showSuccessDialog(this){
                onBackPressed()
            }
        }}
    }

    /**
     * Fills the form from the stored record so the user edits the current values rather than a
     * blank form.
     */
    private fun getUserEmergencyDetails() {
        uiViewController.displayProgressDialog(this)

        contactRepository.getContactDetailById(contact.id!!){
            // A null result means no record came back; the error dialog is shown and the early
            // return leaves every field untouched.
            if (it == null) {
                runOnUiThread {
                    uiViewController.dismissDialog()
                    uiViewController.showErrorDialog("Could not load contact record","","","")
                }
                return@getContactDetailById
            }
            // Each of the five fields gets its stored text when present, otherwise a localized
            // hint. For example, if the relationship is null, the field shows the hint while its
            // text stays "", so saving without typing sends "" for relationship.
            runOnUiThread {
            // Missing values are shown as a "Not Found" hint instead of text
            if (it.emergencyContactFirstName!= null)
                findViewById<EditText>(R.id.et_emergency_firstname).setText(it.emergencyContactFirstName)
            else    findViewById<EditText>(R.id.et_emergency_firstname).hint= chimeMobileContext().stringManager!!.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2","Not Found")

            if (it.emergencyContactLastName!= null)
                findViewById<EditText>(R.id.et_emergency_lastname).setText(it.emergencyContactLastName)
            else    findViewById<EditText>(R.id.et_emergency_lastname).hint= chimeMobileContext().stringManager!!.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2","Not Found")

            if (it.emergencyContactPhoneNumber!= null)
                findViewById<EditText>(R.id.et_emergency_mobilenumber).setText(it.emergencyContactPhoneNumber)
            else    findViewById<EditText>(R.id.et_emergency_mobilenumber).hint= chimeMobileContext().stringManager!!.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2","Not Found")

            if (it.emergencyContactRelationship!= null)
                findViewById<EditText>(R.id.et_emergency_relationship).setText(it.emergencyContactRelationship)
            else    findViewById<EditText>(R.id.et_emergency_relationship).hint= chimeMobileContext().stringManager!!.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2","Not Found")

            if (it.emergencyContactBloodType!= null)
                findViewById<EditText>(R.id.et_emergency_bloodtype).setText(it.emergencyContactBloodType)
            else    findViewById<EditText>(R.id.et_emergency_bloodtype).hint= chimeMobileContext().stringManager!!.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2","Not Found")
            }
        }

        uiViewController.dismissDialog()
    }

    /**
     * Applies theme colours from chimeMobileContext and fetches each label from the string
     * manager, passing a key together with default English text.
     */
    private fun setViews() {
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        // The title takes the button colour, while the five field titles below use the text view
        // colour.
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())

        findViewById<Button>(R.id.btn_save).setText(chimeMobileContext().stringManager!!.getString("f5654621-1e67-41fb-bfd8-0fa7893e81e1","Save"))

        findViewById<TextView>(R.id.tv_emergency_firstname_title).setTextColor(chimeMobileContext().TVColour())
        findViewById<TextView>(R.id.tv_emergency_lastname_title).setTextColor(chimeMobileContext().TVColour())
        findViewById<TextView>(R.id.tv_emergency_mobilenumber_title).setTextColor(chimeMobileContext().TVColour())
        findViewById<TextView>(R.id.tv_emergency_relationship_title).setTextColor(chimeMobileContext().TVColour())
        findViewById<TextView>(R.id.tv_emergency_bloodtype_title).setTextColor(chimeMobileContext().TVColour())

        // The screen title and the five field titles are set here, after their colours, and none
        // of them depend on the loaded record.
        findViewById<TextView>(R.id.tv_title).text= chimeMobileContext().stringManager!!.getString("e33dd88b-3bc4-455e-a31c-b6dfad536191","Emergency Details")

        findViewById<TextView>(R.id.tv_emergency_firstname_title).text= chimeMobileContext().stringManager!!.getString("708144ca-efc7-490d-9347-79ccc98c04fe","Emergency Contact First Name")
        findViewById<TextView>(R.id.tv_emergency_lastname_title).text= chimeMobileContext().stringManager!!.getString("8a24790f-ade0-4110-bcdc-ff7b8cdb3135","Emergency Contact Last Name")
        findViewById<TextView>(R.id.tv_emergency_mobilenumber_title).text= chimeMobileContext().stringManager!!.getString("d0206dda-1212-48d4-89d5-0379542db2cc","Emergency Contact Number")
        findViewById<TextView>(R.id.tv_emergency_relationship_title).text= chimeMobileContext().stringManager!!.getString("4db20181-0bee-46ce-bf29-a08bf75bdf72","Relationship")
        findViewById<TextView>(R.id.tv_emergency_bloodtype_title).text= chimeMobileContext().stringManager!!.getString("f892e381-f837-4922-86ad-cd65030cc46a","Blood Type")


    }
}
