/*
 * Tests the screens behind a contact's details: the personal, emergency and employment forms, the
 * invite screen, and the ID card. Each form is reached through openOwn. Each test waits for the
 * loaded values, edits a field or two, saves, and runs the clock until the screen finishes. It
 * then reads the stored record back from the server's "details" object. The invite and ID card
 * screens are started directly with a User under "contact", and are checked against the
 * invitations the server records and the PDF file the card screen writes.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ContactList.ContactSteps
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContactInformationTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * A User with only id and name, which is enough for the invite and card screens.
     */
    private val sam = Gson().fromJson("""{"id":"p-sam","name":"Sam Patel"}""", User::class.java)

    /**
     * The stored "details" object, and !! fails the test if the person is missing.
     */
    private fun details(id: String) = host.api.person(id)!!.getAsJsonObject("details")

    /** Opens Alex's own profile from Main, then the "Personal Details" tile's [choice]. */
    private fun <T : android.app.Activity> openOwn(choice: String, screen: Class<T>): T {
        host.signIn().findViewById<View>(R.id.iv_profileimage).performClick()
        ContactSteps.tapTile(host, "Personal Details", host.waitFor(ContactDetailsView::class.java))
        ContactSteps.tapChoice(choice)
        return host.waitFor(screen)
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun personalDetailsLoadAndSaveWithThePickedDateOfBirth() {
        val screen = openOwn("Personal Details", ContactPersonalDetails::class.java)
        // The form fills after loading, so the test waits for the first name.
        assertTrue(host.waitUntil { text(screen, R.id.et_first_name) == "Alex" })
        assertEquals(listOf("Turner", "alex.turner@northfield.example", "1985-04-12"),
                listOf(R.id.et_last_name, R.id.et_email, R.id.tv_date_of_birth).map { text(screen, it) })
        screen.findViewById<View>(R.id.tv_date_of_birth).performClick()
        val picker = ContactSteps.latestDialog() as DatePickerDialog
        // DatePicker months start at zero, so 2 is March.
        picker.updateDate(1990, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        // The picked date is shown without zero padding, "1990-3-5", but stored as
        // "1990-03-05T00:00:00".
        assertEquals("1990-3-5", text(screen, R.id.tv_date_of_birth))
        screen.findViewById<EditText>(R.id.et_email).setText("alex@northfield.example")
        screen.findViewById<View>(R.id.btn_save).performClick()
        // Saving finishes the screen once the success animation ends.
        assertTrue(ContactSteps.playAnimations(host) { screen.isFinishing })
        assertEquals("1990-03-05T00:00:00 alex@northfield.example",
                details("p-alex").let { "${it.get("dateOfBirth").asString} ${it.get("emailAddress").asString}" })
    }

    @Test
    fun emergencyDetailsLoadAndSave() {
        val screen = openOwn("Emergency Details", UpdateEmergencyDetails::class.java)
        assertTrue(host.waitUntil { text(screen, R.id.et_emergency_firstname) == "Chris" })
        assertEquals(listOf("Turner", "07700900101", "Partner", "O+"), listOf(R.id.et_emergency_lastname, R.id.et_emergency_mobilenumber,
                R.id.et_emergency_relationship, R.id.et_emergency_bloodtype).map { text(screen, it) })
        screen.findViewById<EditText>(R.id.et_emergency_relationship).setText("Spouse")
        screen.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(ContactSteps.playAnimations(host) { screen.isFinishing })
        // The other loaded emergency fields are sent back along with the edited relationship.
        assertEquals("Spouse", details("p-alex").get("emergencyContactRelationship").asString)
    }

    @Test
    fun employmentDetailsOpenFromPersonalDetailsLoadAndSave() {
        val screen = openOwn("Employment Details", UpdateEmploymentDetails::class.java)
        assertTrue(host.waitUntil { text(screen, R.id.et_job_title) == "Site Manager" })
        // The hourly rate is shown as a double's text, "24.0", and the timesheet flag as "true".
        assertEquals(listOf("Northfield Construction", "24.0", "30", "Jo Evans", "true"), listOf(R.id.et_company_name, R.id.et_hourly_rate,
                R.id.et_unpaid_lunchtime_minutes, R.id.tv_line_manager, R.id.tv_generate_time_sheet).map { text(screen, it) })
        screen.findViewById<EditText>(R.id.et_job_title).setText("Contracts Manager")
        screen.findViewById<EditText>(R.id.et_hourly_rate).setText("26.5")
        screen.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(ContactSteps.playAnimations(host) { screen.isFinishing })
        val saved = details("p-alex")
        // The payroll number and line manager were not edited, and they survive the save next to
        // the changed title and rate.
        assertEquals("Contracts Manager 26.5 NF-0001 Jo Evans", "${saved.get("employmentDetailsJobTitle").asString} ${saved.get("employmentDetailsHourlyRate").asDouble} " +
                "${saved.get("employmentDetailsPayrollNumber").asString} ${saved.getAsJsonObject("employmentDetailsLineManagerEntityReference").get("name").asString}")
    }

    @Test
    fun anAppWithoutPlatformsIsInvitedAtOnce() {
        host.signIn()
        val invite = host.start(Intent(host.app, SendInvite::class.java).putExtra("contact", sam))
        // The invite screen lists three apps in this order.
        assertEquals(listOf("Chime Time", "Chime Site", "Chime Mobile"), ContactSteps.rows(ContactSteps.listOf(host)))
        // This app has no platforms, so the tap posts the invitation with no dialog.
        ContactSteps.tapRow(ContactSteps.listOf(host), "Chime Time")
        assertTrue(ContactSteps.playAnimations(host) { invite.isFinishing })
        // The invitation carries no platformType.
        assertEquals("""[{"appId":"app-time","contactId":"p-sam"}]""", host.api.list("invitations").toString())
    }

    @Test
    fun anAppWithPlatformsAsksForOneAndForChimeMobile() {
        host.signIn()
        val invite = host.start(Intent(host.app, SendInvite::class.java).putExtra("contact", sam))
        ContactSteps.tapRow(ContactSteps.listOf(host), "Chime Site")
        // This app has platforms, so a dialog offers two platform buttons.
        val dialog = ContactSteps.latestDialog()
        assertEquals(listOf("Android", "iPhone"), listOf(R.id.btn_platform_one, R.id.btn_platform_two).map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.findViewById<View>(R.id.btn_platform_two).performClick()
        // After a platform is picked, the same dialog asks about a second invitation.
        assertEquals("Would you like to send an invitation to chime mobile as well?", dialog.findViewById<TextView>(R.id.tv_title_two).text.toString())
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        // Waits until both invitations are recorded, not just until the screen finishes.
        assertTrue(ContactSteps.playAnimations(host) { invite.isFinishing && host.api.list("invitations").size() == 2 })
        // Sorting by JSON text makes the order independent of posting order. Removing ", " turns
        // the List's toString into the compact array written here.
        assertEquals("""[{"appId":"app-site","contactId":"p-sam","platformType":12},""" +
                """{"appId":"becd50ef-548d-49a6-ae61-e597be56ed53","contactId":"p-sam","platformType":10}]""",
                host.api.list("invitations").sortedBy { it.toString() }.toString().replace(", ", ","))
    }

    @Test
    fun idCardIsDownloadedShownAndShared() {
        host.signIn()
        val card = host.start(Intent(host.app, DisplayIdCard::class.java).putExtra("contact", sam)) as DisplayIdCard
        // The title is built from the contact's name.
        assertEquals("Sam Patel's ID Card", text(card, R.id.tv_title))
        // idCardFile is set once the download is written.
        assertTrue(host.waitUntil { card.idCardFile != null })
        val pdf = File(card.filesDir, "idcardbit.pdf").readText()
        // A PDF file starts with %PDF, and PDF writes string literals in parentheses.
        assertTrue(pdf.startsWith("%PDF") && "(Sam Patel)" in pdf)
        // The right header button shares the card.
        card.findViewById<View>(R.id.iv_right_button).performClick()
        val chooser = ContactSteps.nextStarted(host)!!
        // The chooser wraps the send intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${Intent.ACTION_CHOOSER} ${Intent.ACTION_SEND} application/pdf", "${chooser.action} ${share.action} ${share.type}")
        // the receiving app is granted the card through the app's FileProvider
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Masking the flags keeps only the read grant, which equals the flag when it is set.
        assertEquals("content ${Intent.FLAG_GRANT_READ_URI_PERMISSION}", "${uri.scheme} ${share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION}")
        // Reading through the content resolver returns the same bytes as the file.
        assertEquals(pdf, host.app.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
