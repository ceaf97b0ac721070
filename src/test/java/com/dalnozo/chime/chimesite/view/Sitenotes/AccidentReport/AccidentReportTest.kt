/*
 * Tests the accident report flow from the dashboard. pickInjured signs in, picks the site,
 * searches contacts and opens the chosen person's details. recordAccident grants the camera
 * permission and goes on to the report form, and takePhoto answers the form's capture request as a
 * camera would. The tests check the emergency contact shown, the fields of the posted report, and
 * that the form refuses to post when any required part is missing.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.AccidentReport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.AccidentReportContactLookup
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListActivity
import com.dalnozo.chime.chimesite.view.TimeSheet.expect
import com.dalnozo.chime.chimesite.view.TimeSheet.find
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AccidentReportTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** Dashboard "Add Accident", the site, then the person found by [search]. */
    private fun pickInjured(search: String, name: String): ContactDetails {
        host.signIn()
        host.tap("Add Accident")
        host.waitFor(ProjectListActivity::class.java)
        host.tap("Mill Lane Flats")
        val lookup = host.waitFor(AccidentReportContactLookup::class.java)
        lookup.findViewById<EditText>(R.id.et_search).setText(search)
        lookup.findViewById<View>(R.id.btn_search).performClick()
        host.tap(name)
        return host.waitFor(ContactDetails::class.java)
    }

    private fun recordAccident(): AddAccident {
        // Granted before the form opens, so the add-image tap in takePhoto can start the capture
        // without a permission prompt.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        pickInjured("turner", "Alex Turner").findViewById<View>(R.id.btn_recordaccident).performClick()
        return host.waitFor(AddAccident::class.java)
    }

    private fun takePhoto(screen: AddAccident) {
        screen.findViewById<View>(R.id.li_add_image).performClick()
        // Takes the request the tap started so the test can answer it; the action check fails if
        // the tap started anything else.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        // A 4 by 4 bitmap under the data extra is the thumbnail form of a capture result, and
        // RESULT_OK marks it as taken.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        host.settle()
    }

    @Test
    fun theInjuredPersonIsFoundAndPickedAndTheirEmergencyContactShows() {
        pickInjured("turner", "Alex Turner")
        host.expect("Alex Turner", "Chris Turner", "Partner", "07700900101", "O+")
    }

    @Test
    fun anEmergencyValueNeverGivenShowsNA() {
        val details = pickInjured("patel", "Sam Patel")
        val values = listOf(R.id.tv_name, R.id.tv_relationship, R.id.tv_mobilenumber, R.id.tv_bloodtype).map { details.findViewById<TextView>(it) }
        // Every one of the four fields must read N/A; waitUntil polls because they may fill in
        // later.
        assertTrue(host.waitUntil { values.all { it.text.toString() == "N/A" } })
    }

    @Test
    fun theReportIsPostedWithItsRagPersonSiteAndPhotos() {
        val screen = recordAccident()
        screen.findViewById<RadioButton>(R.id.rb_amber).isChecked = true
        screen.findViewById<EditText>(R.id.et_description).setText("Slipped on the stairs")
        screen.findViewById<EditText>(R.id.et_action).setText("First aid given")
        takePhoto(screen)
        screen.findViewById<View>(R.id.btn_add_accident).performClick()
        // Waits first for the server's store to hold the one report, then, advancing time a step
        // on each poll, for the form to finish.
        assertTrue(host.waitUntil { host.api.list("accidents").size() == 1 })
        assertTrue(host.waitUntil { host.advance(1); screen.isFinishing })
        val report = host.api.list("accidents")[0].asJsonObject
        // The amber radio posts as name Amber with id 2, and the person and site ids match the
        // contact and site picked in pickInjured.
        assertEquals(listOf("Amber", "2", "p-alex", "Alex Turner", "s-mill", "First aid given"),
                listOf("ragStatusName", "ragStatusId", "personId", "personInjuredName", "projectId", "actionTaken").map { report.get(it).asString })
        // One photo, as takePhoto ran once.
        assertEquals(1, report.getAsJsonArray("photos").size())
    }

    @Test
    fun aDescriptionAnActionAndAPhotoAreEachNeeded() {
        val screen = recordAccident()
        val description = screen.findViewById<EditText>(R.id.et_description)
        val action = screen.findViewById<EditText>(R.id.et_action)
        // Presses add, reads the latest alert's message and dismisses it, so the next refusal is
        // read from a fresh dialog.
        fun refused() {
            screen.findViewById<View>(R.id.btn_add_accident).performClick()
            host.settle()
            assertEquals("Please make sure you have provided a description, an action and atleast one image of the accident.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
            ShadowAlertDialog.getLatestAlertDialog().dismiss()
        }
        takePhoto(screen)
        action.setText("Area closed")
        // Spaces alone count as no description.
        description.setText("   ")
        refused()
        description.setText("Cut hand")
        action.setText("")
        refused()
        action.setText("Area closed")
        // Removing the only photo leaves description and action filled but no image.
        host.find { it.id == R.id.tv_removeimage }.performClick()
        refused()
        // None of the three refused attempts reached the server.
        assertEquals(0, host.api.list("accidents").size())
    }
}
