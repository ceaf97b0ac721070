/*
 * Covers the outstanding, completed and assigned task lists, each opened by a tile and a choice in
 * its dialog. The first two tests check that each list shows only its own kind and state of task.
 * The third checks that the negative button of a talk's dialog removes task t-1 from the server
 * and returns to the contact.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes.tasklist

import android.app.AlertDialog
import android.view.View
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.dalnozo.chime.chimesite.view.TimeSheet.choose
import com.dalnozo.chime.chimesite.view.TimeSheet.expect
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TaskListsTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun outstandingToolboxTalksListsAlexsOpenTalks() {
        host.signIn()
        host.choose("Toolbox Talks", "Outstanding")
        host.waitFor(TaskListOutstanding::class.java)
        host.expect("Working at height", "Toolbox talk")
        // expect() has already waited for the list to show, so a RAMS title missing at this point
        // means the list filtered it out.
        assertFalse(host.texts().contains("Site induction"))
    }

    @Test
    fun completedRamsListsAlexsCompletedRams() {
        host.signIn()
        host.choose("RAMS", "Completed")
        host.waitFor(TaskListCompleted::class.java)
        host.expect("Site induction", "RAMS")
        // The open talk is likewise left out of the completed RAMS list.
        assertFalse(host.texts().contains("Working at height"))
    }

    @Test
    fun deletingAnAssignedTalkFromAContactCancelsIt() {
        host.signIn().findViewById<View>(R.id.iv_profileimage).performClick()
        host.waitFor(ContactDetailsView::class.java)
        host.choose("Toolbox Talks", "Assigned")
        host.waitFor(TaskListOutstanding::class.java)
        host.tap("Working at height")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The server list is polled until t-1 is gone; the delete removes the task rather than
        // marking it.
        assertTrue(host.waitUntil { host.api.list("tasks").none { it.asJsonObject.get("id").asString == "t-1" } })
        // After the delete the app returns to the contact screen.
        host.waitFor(ContactDetailsView::class.java)
    }
}
