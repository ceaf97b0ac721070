/*
 * Checks the talk-picking list, where tapping a row toggles its pick and Done acts on what is
 * picked. Opened from a contact, Done assigns the picks to that contact at once; opened from the
 * dashboard, it hands them to the attendee screen. Results are read back from the fake server's
 * tasks or from the extras of the TaskAttendees intent.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes.tasklist

import android.view.View
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.dalnozo.chime.chimesite.view.TaskTypes.TaskAttendees
import com.dalnozo.chime.chimesite.view.TimeSheet.choose
import com.dalnozo.chime.chimesite.view.TimeSheet.expect
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TaskListAssignTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun talksPickedForAContactAreAssignedToThemAtOnceEachOnce() {
        // The profile image on the screen that signIn returns opens the contact details, so the
        // Assign list that follows is for that contact.
        host.signIn().findViewById<View>(R.id.iv_profileimage).performClick()
        host.waitFor(ContactDetailsView::class.java)
        host.choose("Toolbox Talks", "Assign")
        host.waitFor(TaskListAssign::class.java)
        host.tap("Ladders")
        host.tap("Noise at work")
        // A second tap on the same row unpicks it, so only Ladders is left to assign.
        host.tap("Noise at work")                       // picked, then unpicked
        host.tap("Done")
        host.waitFor(ContactDetailsView::class.java)
        val alexsTalks = host.api.list("tasks").map { it.asJsonObject }
                .filter { it.get("assignedToId")?.asString == "p-alex" && it.get("actionTypeId").asString == "toolboxtalk" }
        // tt-height was assigned before the test; tt-ladders is added exactly once, and the order
        // follows the server list.
        assertEquals(listOf("tt-height", "tt-ladders"), alexsTalks.map { it.get("regardingEntityId").asString })
    }

    @Test
    fun ramsPickedFromTheDashboardGoToTheAttendeesWithTheRamsActionType() {
        host.signIn()
        host.choose("RAMS", "Assign")
        host.waitFor(TaskListAssign::class.java)
        host.expect("Site induction", "Demolition")
        host.tap("Done")
        // With nothing picked, Done only shows this alert and stays on the list; the alert is
        // dismissed so the next taps reach the list.
        assertEquals("Please select at least one toolbox talk", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        host.tap("Demolition")
        host.tap("Done")
        val attendees = host.waitFor(TaskAttendees::class.java)
        // The RAMS action type travels as this fixed id string in the actionType extra, and
        // selectedTaskList carries the picked EntityReferences.
        assertEquals("26A6F806-7161-421E-9505-E7958E32BE75", attendees.intent.getStringExtra("actionType"))
        // The extra comes back as a serialized ArrayList, so its element type cannot be checked at
        // run time and the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("ra-demolition"), (attendees.intent.getSerializableExtra("selectedTaskList") as ArrayList<EntityReference>).map { it.id })
    }
}
