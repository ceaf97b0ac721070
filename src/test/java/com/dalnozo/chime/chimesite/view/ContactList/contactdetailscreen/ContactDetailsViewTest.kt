/*
 * Checks the contact details screen: which tiles it lists, the header it shows, and where each
 * tile leads. The screen is opened in three ways: by tapping the profile image on the signed-in
 * screen, with a User under "contact", or with "userId" and "name" extras. Its tiles depend on
 * whose profile it is and who signed in. Tile taps go through ContactSteps.tapTile with the
 * details screen passed explicitly. Each started intent is consumed with nextStarted and checked
 * for its target class and the extras that screen reads. Tiles that open a choice dialog are
 * answered with tapChoice.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.view.ContactList.ContactSteps
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.ContactPersonalDetails
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.DisplayIdCard
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.SendInvite
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.UpdateEmergencyDetails
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.UpdateEmploymentDetails
import com.dalnozo.chime.chimesite.view.DynamicForms.FormList
import com.dalnozo.chime.chimesite.view.Profile.ClockingHistory.ClockingHistoryActivity
import com.dalnozo.chime.chimesite.view.Profile.ProfileImageChanger
import com.dalnozo.chime.chimesite.view.Profile.Qualifications.QualificationList
import com.dalnozo.chime.chimesite.view.Profile.Tasks.TaskList
import com.dalnozo.chime.chimesite.view.Punches.PunchGetLocation
import com.dalnozo.chime.chimesite.view.Punches.PunchProjectSelector
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListAssign
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListOutstanding
import com.dalnozo.chime.chimesite.view.TimeSheet.ContactTimesheets.ContactTimesheetsSelector
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactDetailsViewTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * The tile labels in list order, once the list has rows.
     */
    private fun tiles(details: ContactDetailsView) = ContactSteps.rows(ContactSteps.listOf(host, details))

    /** Sam as the address book hands him on: a User from the contact search. */
    private val sam = Gson().fromJson("""{"id":"p-sam","name":"Sam Patel","primaryPhoneNumber":"07700900002"}""", User::class.java)

    @Test
    fun ownProfileFromMainShowsNameClockingAndThePermittedTiles() {
        // The default sign-in opens the user's own profile from the profile image.
        host.signIn().findViewById<View>(R.id.iv_profileimage).performClick()
        val details = host.waitFor(ContactDetailsView::class.java)
        // An own profile with this user's permissions shows these twelve tiles, including
        // Settings.
        assertEquals(listOf("Start At Site", "Timesheets", "Task List", "Settings", "Forms", "Send Invite", "Toolbox Talks", "RAMS",
                "Documents", "Clocking History", "ID Card", "Personal Details"), tiles(details))
        assertEquals("Alex Turner", details.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals("Clocked Out", details.findViewById<TextView>(R.id.tv_clocking_status).text.toString())
        // The profile image loads as a bitmap.
        assertNotNull((details.findViewById<ImageView>(R.id.iv_profileimage).drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun eachTileOpensItsScreenWithTheExtrasItReads() {
        host.signIn()
        val details = host.start(Intent(host.app, ContactDetailsView::class.java).putExtra("contact", sam)) as ContactDetailsView
        // The clocking status loads after the screen opens, so the test polls until it shows the
        // site.
        assertTrue(host.waitUntil { details.findViewById<TextView>(R.id.tv_clocking_status).text.toString() == "Clocked in to: Mill Lane Flats" })
        assertNotNull((details.findViewById<ImageView>(R.id.iv_profileimage).drawable as BitmapDrawable).bitmap)
        // mapOf keeps insertion order, so the keys follow the tile order.
        val contactScreens = mapOf("Start At Another Site" to PunchProjectSelector::class.java, "Timesheets" to ContactTimesheetsSelector::class.java,
                "Task List" to TaskList::class.java, "Forms" to FormList::class.java, "Send Invite" to SendInvite::class.java,
                "Documents" to QualificationList::class.java, "Clocking History" to ClockingHistoryActivity::class.java, "ID Card" to DisplayIdCard::class.java)
        // Expands to Stop At Site, Start At Another Site, Timesheets, Task List, Forms, Send
        // Invite, Toolbox Talks, RAMS, Documents, Clocking History, ID Card, Personal Details. The
        // clocked-in contact gets Stop At Site, and there is no Settings tile.
        assertEquals(listOf("Stop At Site") + contactScreens.keys.take(2) + "Task List" + "Forms" + "Send Invite" + "Toolbox Talks" + "RAMS" +
                "Documents" + "Clocking History" + "ID Card" + "Personal Details", tiles(details))
        // Consumes the next started intent and asserts its target class.
        fun opened(screen: Class<*>): Intent = ContactSteps.nextStarted(host)!!.also { assertEquals(screen.name, it.component!!.className) }
        fun contactOf(intent: Intent) = (intent.getSerializableExtra("contact") as User).id

        ContactSteps.tapTile(host, "Stop At Site", details)
        // The stop tile builds a Punch from the contact id and the current site id.
        val punch = opened(PunchGetLocation::class.java).getSerializableExtra("punch") as Punch
        assertEquals("p-sam s-mill", "${punch.resourceId} ${punch.projectId}")
        for ((tile, screen) in contactScreens) {
            ContactSteps.tapTile(host, tile, details)
            // The tile name is the assertion message, so a failure names the tile.
            assertEquals(tile, "p-sam", contactOf(opened(screen)))
        }
        // A second Forms tap is checked for its formType extra.
        assertEquals("Completed", ContactSteps.run { tapTile(host, "Forms", details); nextStarted(host)!!.getStringExtra("formType") })
        for ((tile, actionType) in listOf("Toolbox Talks" to "ToolboxTalkSubject", "RAMS" to "RiskAssessment")) {
            ContactSteps.tapTile(host, tile, details)
            // Each tap opens the choice dialog once, so every tile is tapped twice: once for
            // Outstanding or Assigned, and once for Assign.
            ContactSteps.tapChoice(if (tile == "RAMS") "Outstanding" else "Assigned")
            val outstanding = opened(TaskListOutstanding::class.java)
            // regardingId is read as a Serializable and printed through its toString.
            assertEquals("p-sam $actionType", "${outstanding.getSerializableExtra("regardingId")} ${outstanding.getStringExtra("actionType")}")
            ContactSteps.tapTile(host, tile, details)
            ContactSteps.tapChoice("Assign")
            assertEquals("p-sam", opened(TaskListAssign::class.java).getStringExtra("regardingId"))
        }
        // The Personal Details tile opens a dialog with these three choices, and each choice opens
        // its own screen for p-sam.
        for ((choice, screen) in listOf("Personal Details" to ContactPersonalDetails::class.java,
                "Emergency Details" to UpdateEmergencyDetails::class.java, "Employment Details" to UpdateEmploymentDetails::class.java)) {
            ContactSteps.tapTile(host, "Personal Details", details)
            ContactSteps.tapChoice(choice)
            assertEquals(choice, "p-sam", contactOf(opened(screen)))
        }
        details.findViewById<View>(R.id.cs_profile_picture).performClick()
        // On someone else's profile, the picture opens the image changer for that contact.
        assertEquals("p-sam", contactOf(opened(ProfileImageChanger::class.java)))
    }

    @Test
    fun tilesFollowThePermissionsAndWhoseProfileItIs() {
        // Signs in as the user with phone number 07700900002 and opens that user's own profile.
        host.signIn("07700900002", "2222").findViewById<View>(R.id.iv_profileimage).performClick()
        val own = host.waitFor(ContactDetailsView::class.java)
        // This user has fewer permissions and sees six tiles.
        assertEquals(listOf("Timesheets", "Task List", "Settings", "Forms", "Documents", "ID Card"), tiles(own))
        assertEquals(View.GONE, own.findViewById<View>(R.id.iv_edit_profile_picture).visibility)
        own.findViewById<View>(R.id.cs_profile_picture).performClick()
        // The picture is not editable here: its icon is hidden and tapping it starts nothing.
        assertEquals(null, ContactSteps.nextStarted(host))

        // as the clocking log opens it, by id
        val jo = host.start(Intent(host.app, ContactDetailsView::class.java).putExtra("userId", "p-jo").putExtra("name", "Jo Evans")) as ContactDetailsView
        // The name arrives after loading by id, so the test waits for it.
        assertTrue(host.waitUntil { jo.findViewById<TextView>(R.id.tv_user_name).text.toString() == "Jo Evans" })
        // Another contact's profile, seen by this user, lacks Settings.
        assertEquals(listOf("Timesheets", "Task List", "Forms", "Documents", "ID Card"), tiles(jo))
    }
}
