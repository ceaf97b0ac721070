/*
 * Tests the single-week timesheet screen opened by week id: what it shows, authorising after an
 * edit, a fully approved week, and a week id the server cannot load. open() starts the screen the
 * way a list row does, and approval() reads back the server's stored approvals after the screen
 * posts.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet

import android.content.Intent
import android.widget.Spinner
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.ErrorDisplay
import com.dalnozo.chime.chimesite.view.TimeSheet.Comments.CommentsDisplay
import com.dalnozo.chime.chimesite.view.TimeSheet.expect
import com.dalnozo.chime.chimesite.view.TimeSheet.find
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimesheetViewTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer(); host.signIn() }

    @After
    fun tearDown() = host.stop()

    /** Opens the week as a row of the timesheet lists does. */
    private fun open(weekId: String) =
            host.start(Intent(host.app, TimesheetView::class.java).putExtra("selectedTimesheetWeekId", weekId)) as TimesheetView

    /**
     * Flattens timesheets, then projectApprovals, then approvals, and first throws if no approval
     * has the id.
     */
    private fun approval(id: String) = host.api.list("timesheets").flatMap { it.asJsonObject.getAsJsonArray("projectApprovals") }
            .flatMap { it.asJsonObject.getAsJsonArray("approvals") }.map { it.asJsonObject }.first { it.get("id").asString == id }

    @Test
    fun showsTheWeekAndAuthorisingSendsTheEditedTimes() {
        open("p-sam.2026.50")
        host.expect("Week 50 (2026)", "Sam Patel", "43h 00m", "Sat", "Fri", "05th", "11th", "7h 45m", "2", "Mill Lane Flats", "Chime", "Supervisor")
        val saturday = host.find { it.id == R.id.sp_sat_edit } as Spinner
        assertTrue(saturday.isEnabled)
        // The index is tied to the spinner's list of times, so a change to that list shows up in
        // the assertion below.
        saturday.setSelection(33)
        assertEquals("8h 00m", saturday.selectedItem)
        host.find { it.id == R.id.btn_authenticate_approval }.performClick()
        // Time is moved on so that the authorise post and its reply finish before the state is
        // checked.
        host.advance(5)
        assertTrue(host.waitUntil { !saturday.isEnabled })
        // Once authorised, the spinners are disabled and the button is dimmed to alpha 0.1.
        assertEquals(0.1f, host.find { it.id == R.id.btn_authenticate_approval }.alpha)
        assertTrue(approval("ap-6").get("approved").asBoolean)
        // ap-6 is approved and ap-7 is not, so authorising did not approve every approval of the
        // week.
        assertFalse(approval("ap-7").get("approved").asBoolean)

        val reopened = open("p-sam.2026.50")
        // The total rises from 43h 00m to 47h 00m, 4 hours more, from the Saturday edit to 8h 00m.
        host.expect("47h 00m")
        assertEquals("8h 00m", reopened.findViewById<TextView>(R.id.tv_sat_time).text.toString())
    }

    @Test
    fun aFullyApprovedWeekIsReadOnlyAndMayHaveNoComments() {
        open("p-jo.2026.50")
        host.expect("Jo Evans", "40h 00m", "0")
        assertFalse((host.find { it.id == R.id.sp_mon_edit } as Spinner).isEnabled)
        host.find { it.id == R.id.btn_authenticate_approval }.performClick()
        host.advance(5)
        // Pressing the button on a fully approved week leaves day3Time at 9h 00m, and the screen
        // stays open.
        assertEquals("9h 00m", approval("ap-9").get("day3Time").asString)
        assertTrue(host.top is TimesheetView)

        // A count of "0" still opens the comments, which show their message for an empty list.
        host.tap("0")
        host.waitFor(CommentsDisplay::class.java)
        host.expect("There are no comments yet.")
    }

    @Test
    fun aWeekThatCannotBeLoadedShowsTheError() {
        open("p-nobody.2026.50")
        // The error screen need not be on top, so the whole activity stack is searched.
        assertTrue(host.waitUntil { host.stack.any { it.get() is ErrorDisplay } })
        assertTrue(host.texts(host.stack.first { it.get() is ErrorDisplay }.get()).contains("Unable to load timesheet"))
    }
}
