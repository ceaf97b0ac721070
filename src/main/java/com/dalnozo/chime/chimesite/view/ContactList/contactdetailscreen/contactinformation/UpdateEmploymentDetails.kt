/*
 * An Android screen that shows one contact's employment details and lets some of them be edited
 * and saved. onCreate reads a User from the intent, builds a UIViewController and an
 * OkHttpContactRepository, and asks the repository for the contact's ContactDetail by id. When the
 * ContactDetail arrives, its values are written into the fields, and setViews applies the colours
 * and localised titles. The save button reads seven edit fields into an
 * UpdateEmploymentDetailsCommand and sends it through the same repository. The loaded contact is
 * the state both paths share: saving does nothing until the load callback has set it.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.os.Bundle

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.UpdateEmploymentDetailsCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.ContactDetail
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_update_employment_details.*

import org.json.JSONObject

/**
 * Activity that loads a contact's ContactDetail, fills the employment fields from it, and posts
 * the edited values back through the repository.
 */
class UpdateEmploymentDetails : ChimeAppCompatActivityBase() {

    /**
     * The contact passed in by the caller; its id is used both to load the detail and as the
     * command's personId.
     */
    private lateinit var user: User
    /**
     * Set only inside the load callback on the UI thread, and only when the result is non-null;
     * putUserEmploymentDetails checks isInitialized before reading it.
     */
    private lateinit var contact: ContactDetail
    private lateinit var uiViewController: UIViewController
    private lateinit var contactRepository: IContactRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_employment_details)
        // The "contact" extra must be a User; a missing extra or one of another type makes this
        // cast throw and ends onCreate.
        user = intent.getSerializableExtra("contact") as User
        uiViewController = UIViewController(this)
        // chimeApplication and its webClient come from ChimeAppCompatActivityBase; the repository
        // is reused later for saving.
        contactRepository = OkHttpContactRepository(chimeApplication, chimeApplication.webClient)
        // The contact's details are loaded, then filled in once they arrive. Both need the layout
        // set above.
        contactRepository.getContactDetailById(user.id!!) {
            // The callback's work is wrapped in runOnUiThread so the dialog and field updates
            // happen on the UI thread; user.id must be non-null or the !! above throws before any
            // request is made.
            runOnUiThread {
                // A null result leaves contact uninitialised, so the save button stays inert for
                // the rest of this screen's life.
                if (it == null) {
                    uiViewController.showErrorDialog("Could not load contact record", "", "", "")
                } else {
                    contact = it
                    getUserEmploymentDetails()
                }
            }
        }
        // setViews and the load callback both write tv_generate_time_sheet (label text here, the
        // flag value there), so whichever runs later decides what it shows.
        setViews()
        iv_back.setOnClickListener { onBackPressed() }
        // Save reads whatever is in the edit fields at the moment of the click.
        btn_save.setOnClickListener { putUserEmploymentDetails() }
    }

    /**
     * Builds the update command from the edit fields and sends it; values are parsed leniently so
     * that bad or empty input becomes null rather than an exception.
     */
    private fun putUserEmploymentDetails() {
        // Guards against a click before the load succeeded, since the timesheet flag below comes
        // from contact.
        if (!::contact.isInitialized) return
        uiViewController.displayProgressDialog(this@UpdateEmploymentDetails)
        val command = UpdateEmploymentDetailsCommand()
        // A field left on its "Not Found" hint has no text and is sent as null.
        command.personId = user.id
        // toIntOrNull turns "3" into 3, and turns "" or "abc" into null, so an empty or
        // non-numeric entry is sent as null.
        command.employmentDetailsEmploymentType = et_employment_type.text.toString().toIntOrNull()
        command.employmentDetailsJobTitle = et_job_title.text.toString().ifEmpty { null }
        command.employmentDetailsCompanyName = et_company_name.text.toString().ifEmpty { null }
        command.employmentDetailsPayrollNumber = et_payroll_number.text.toString().ifEmpty { null }
        command.employmentDetailsHourlyRate = et_hourly_rate.text.toString().toDoubleOrNull()
        command.employmentDetailsUnpaidLunchtimeMinutes = et_unpaid_lunchtime_minutes.text.toString().toIntOrNull()
        command.employmentDetailsPaymentType = et_payment_type.text.toString().toIntOrNull()
        // The timesheet flag has no edit field here, so the loaded value is sent back unchanged.
        // Start date, salaried rate, car allowance, weekly hours and mileage are shown on screen
        // but do not go into this command.
        command.employmentDetailsGenerateTimesheet = contact.employmentDetailsGenerateTimesheet
        val mJsonObject = JSONObject()

        // When the save callback fires, the success dialog is shown on the UI thread, and the
        // action passed to it returns to the previous screen.
        contactRepository.saveEmploymentDetails(command) {
            runOnUiThread {
                uiViewController.showSuccessDialog(this@UpdateEmploymentDetails) { onBackPressed() }
            }
        }
    }

    /**
     * Copies each nullable employment field from contact into its view. For an edit field, a null
     * value only sets a hint, so the text stays empty, and the save path relies on that empty text
     * to send null. A text view instead gets the fallback as its actual text.
     */
    private fun getUserEmploymentDetails() {
        // The progress dialog is shown and then dismissed at the end of this same synchronous run
        // on the UI thread.
        uiViewController.displayProgressDialog(this@UpdateEmploymentDetails)
        if (contact.employmentDetailsEmploymentType != null) {
            et_employment_type.setText(contact.employmentDetailsEmploymentType.toString())
        } else {
            // This lookup passes "Not Found" as a second argument, while every other field falls
            // back with ?: on a null result.
            et_employment_type.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2", "Not Found")
        }
        if (contact.employmentDetailsJobTitle != null) {
            et_job_title.setText(contact.employmentDetailsJobTitle.toString())
        } else {
            et_job_title.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsCompanyName != null) {
            et_company_name.setText(contact.employmentDetailsCompanyName.toString())
        } else {
            et_company_name.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsPayrollNumber != null) {
            et_payroll_number.setText(contact.employmentDetailsPayrollNumber.toString())
        } else {
            et_payroll_number.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsStartDate != null) {
            // The start date is shown using its own toString form. It is never read back when
            // saving.
            et_start_date.setText(contact.employmentDetailsStartDate.toString())
        } else {
            et_start_date.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsHourlyRate != null) {
            et_hourly_rate.setText(contact.employmentDetailsHourlyRate.toString())
        } else {
            et_hourly_rate.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsSalariedRate != null) {
            et_salaried_rate.setText(contact.employmentDetailsSalariedRate.toString())
        } else {
            et_salaried_rate.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsCarAllowanceInPounds != null) {
            et_car_allowance.setText(contact.employmentDetailsCarAllowanceInPounds.toString())
        } else {
            et_car_allowance.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsWeeklyContractedHours != null) {
            et_weekly_contract_hours.setText(contact.employmentDetailsWeeklyContractedHours.toString())
        } else {
            et_weekly_contract_hours.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsAgreedRateOfMileageInPence != null) {
            et_agreed_rate_of_mileage.setText(contact.employmentDetailsAgreedRateOfMileageInPence.toString())
        } else {
            et_agreed_rate_of_mileage.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsUnpaidLunchtimeMinutes != null) {
            et_unpaid_lunchtime_minutes.setText(contact.employmentDetailsUnpaidLunchtimeMinutes.toString())
        } else {
            et_unpaid_lunchtime_minutes.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }

        // The !! after a null check is needed because smart casts do not apply to another object's
        // mutable property; the view shows the reference's name.
        if (contact.employmentDetailsEmploymentPolicyEntityReference != null) {
            tv_employment_policy.text = contact.employmentDetailsEmploymentPolicyEntityReference!!.name
        } else {
            tv_employment_policy.text = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }

        if (contact.employmentDetailsPaymentType != null) {
            et_payment_type.setText(contact.employmentDetailsPaymentType.toString())
        } else {
            et_payment_type.hint = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }

        if (contact.employmentDetailsSupplierEntityReference != null) {
            tv_supplier.text = contact.employmentDetailsSupplierEntityReference!!.name
        } else {
            tv_supplier.text = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }

        if (contact.employmentDetailsClientEntityReference != null) {
            tv_client.text = contact.employmentDetailsClientEntityReference!!.name
        } else {
            tv_client.text = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsOfficeEntityReference != null) {
            tv_office.text = contact.employmentDetailsOfficeEntityReference!!.name
        } else {
            tv_office.text = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        if (contact.employmentDetailsLineManagerEntityReference != null) {
            tv_line_manager.text = contact.employmentDetailsLineManagerEntityReference!!.name
        } else {
            tv_line_manager.text = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }
        // The flag is displayed as its toString, for example "true" or "false".
        if (contact.employmentDetailsGenerateTimesheet != null) {
            tv_generate_time_sheet.text = contact.employmentDetailsGenerateTimesheet.toString()
        } else {
            tv_generate_time_sheet.text = chimeMobileContext().stringManager.getString("c4e2112f-3e13-48ea-8c2c-30afb554f6b2") ?: "Not Found"
        }


        // Closes the dialog opened at the start of this method once every field has been written.
        uiViewController.dismissDialog()
    }


    /**
     * Applies theme colours from chimeMobileContext and sets each title from the string manager,
     * using the English text when a lookup returns null.
     */
    private fun setViews() {
        tv_title.text = chimeMobileContext().stringManager.getString("dc9242bb-8b96-4428-bdca-df8a189a9728", "Employment Details")
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        tv_employment_type_title.setTextColor(chimeMobileContext().TVColour())
        tv_job_title_title.setTextColor(chimeMobileContext().TVColour())
        tv_company_name_title.setTextColor(chimeMobileContext().TVColour())
        // The Sage code title is styled and labelled, but no Sage code value is loaded or saved in
        // this screen.
        tv_sage_code_title.setTextColor(chimeMobileContext().TVColour())
        tv_payroll_number_title.setTextColor(chimeMobileContext().TVColour())
        tv_start_date_title.setTextColor(chimeMobileContext().TVColour())
        tv_hourly_rate_title.setTextColor(chimeMobileContext().TVColour())
        tv_salaried_rate_title.setTextColor(chimeMobileContext().TVColour())
        tv_car_allowance_title.setTextColor(chimeMobileContext().TVColour())
        tv_weekly_contract_hours_title.setTextColor(chimeMobileContext().TVColour())
        tv_agreed_rate_of_mileage_title.setTextColor(chimeMobileContext().TVColour())
        tv_unpaid_lunchtime_minutes_title.setTextColor(chimeMobileContext().TVColour())
        tv_employment_policy_title.setTextColor(chimeMobileContext().TVColour())
        tv_payment_type_title.setTextColor(chimeMobileContext().TVColour())
        tv_supplier_title.setTextColor(chimeMobileContext().TVColour())
        tv_client_title.setTextColor(chimeMobileContext().TVColour())
        tv_office_title.setTextColor(chimeMobileContext().TVColour())
        tv_line_manager_title.setTextColor(chimeMobileContext().TVColour())
        // tv_generate_time_sheet is the value view, not a title. It gets the title colour and
        // label text here, and the load callback overwrites that text with the flag.
        tv_generate_time_sheet.setTextColor(chimeMobileContext().TVColour())

        tv_employment_type_title.text = chimeMobileContext().stringManager.getString("8fa53f00-a27f-4bc3-af15-771fd494317d") ?: "Employment Type"
        tv_job_title_title.text = chimeMobileContext().stringManager.getString("8227af3b-3e88-4241-b77a-553ba8d67c98") ?: "Job Title"
        tv_company_name_title.text = chimeMobileContext().stringManager.getString("9880b2eb-efbd-432c-b93d-a20a4c6e7161") ?: "Company Name"
        tv_sage_code_title.text = chimeMobileContext().stringManager.getString("e6c588e8-9ee7-4336-9c77-5fc27e2362b0") ?: "Sage Code"
        tv_payroll_number_title.text = chimeMobileContext().stringManager.getString("14877b2b-f895-4227-8f87-1b3d9bfa2da1") ?: "Payroll Number"
        tv_start_date_title.text = chimeMobileContext().stringManager.getString("d1adfbd6-da6a-4746-bb16-10392ea363e4") ?: "Start Date"
        tv_hourly_rate_title.text = chimeMobileContext().stringManager.getString("ccb11d7b-256a-4ef3-b57d-9d5751fd63ca") ?: "Hourly Rate"
        tv_salaried_rate_title.text = chimeMobileContext().stringManager.getString("4e277d4e-b347-4b8c-865f-9663b7c128b5") ?: "Salaried Rate"
        tv_car_allowance_title.text = chimeMobileContext().stringManager.getString("c769ef3e-bbec-4d26-a9f6-0304f626c2a2") ?: "Car Allowance"
        tv_weekly_contract_hours_title.text = chimeMobileContext().stringManager.getString("49fd3a35-0b8b-40aa-93f3-7d7ed8a17000") ?: "Weekly Contracted Hours"
        tv_agreed_rate_of_mileage_title.text = chimeMobileContext().stringManager.getString("29cac14c-16c6-47df-bb41-8104effb5c76") ?: "Agreed Rate of Mileage"
        tv_unpaid_lunchtime_minutes_title.text = chimeMobileContext().stringManager.getString("286cd49e-29f0-454d-be84-1a9335fec2d8") ?: "Unpaid Lunch Time"
        tv_employment_policy_title.text = chimeMobileContext().stringManager.getString("2b8fe444-2deb-4e68-9d25-e9ad5674ed0f") ?: "Employment Policy"
        tv_payment_type_title.text = chimeMobileContext().stringManager.getString("ffdae875-61b3-4e0b-9e78-cb767cc0a8eb") ?: "Payment Type"
        tv_supplier_title.text = chimeMobileContext().stringManager.getString("d856163e-afa3-417a-a450-d8238b158a2b") ?: "Supplier"
        tv_client_title.text = chimeMobileContext().stringManager.getString("4df014d5-49ad-438e-8a07-361ff678041c") ?: "Client"
        tv_office_title.text = chimeMobileContext().stringManager.getString("ba98c129-ae1a-4b55-b106-3a811806ef39") ?: "Office"
        tv_line_manager_title.text = chimeMobileContext().stringManager.getString("0ac3a66c-0725-4b4c-875d-8e63c15585bc") ?: "Line Manager"
        // The label set here stays visible only until getUserEmploymentDetails replaces it with
        // the loaded flag or the "Not Found" fallback.
        tv_generate_time_sheet.text = chimeMobileContext().stringManager.getString("1186d15c-1ba6-42e3-abed-73d3641ec43a")
                ?: "Generate Time Sheet?"


    }
}
