/*
 * Checks the timesheet selector screens reached from the dashboard, a contact and a site; each
 * lists weeks or timesheets with totals from the fake server. Several flows take two steps: a list
 * of weeks first, then the timesheets of the picked week. Each test asserts both what is shown and
 * what is left out.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet

import android.content.Intent
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.dalnozo.chime.chimesite.view.ProjectList.projectdetailsscreen.ProjectDetailsView
import com.dalnozo.chime.chimesite.view.TimeSheet.AllTimesheets.AllTimesheetsSelector
import com.dalnozo.chime.chimesite.view.TimeSheet.AuthoriseTimesheets.AuthoriseTimesheetSelector
import com.dalnozo.chime.chimesite.view.TimeSheet.BySiteTimesheets.BySiteTimesheetSelector
import com.dalnozo.chime.chimesite.view.TimeSheet.BySiteTimesheets.BySiteTimesheetWeekSelector
import com.dalnozo.chime.chimesite.view.TimeSheet.ContactTimesheets.ContactTimesheetsSelector
import com.dalnozo.chime.chimesite.view.TimeSheet.YourTimesheets.YourTimesheetsSelector
import com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.TimesheetView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimesheetsTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun yourTimesheetsListsAlexsWeeksWithTotalsAndOpensOne() {
        host.signIn()
        host.choose("Timesheets", "Your Timesheets")
        host.waitFor(YourTimesheetsSelector::class.java)
        // Rows are titled "name (year.week)" with that week's total hours beside them.
        host.expect("Alex Turner (2026.50)", "38h 00m", "Alex Turner (2026.49)", "37h 00m")
        host.tap("Alex Turner (2026.49)")
        host.waitFor(TimesheetView::class.java)
        // The opened week shows its person, its total and a site worked that week.
        host.expect("Alex Turner", "37h 00m", "Quayside Offices")
    }

    @Test
    fun aContactsTimesheetsTileListsThatContactsWeeks() {
        // The profile image opens the signed-in user's contact details, whose Timesheets tile
        // lists that contact's weeks.
        host.signIn().findViewById<android.view.View>(R.id.iv_profileimage).performClick()
        host.waitFor(ContactDetailsView::class.java)
        host.tap("Timesheets")
        host.waitFor(ContactTimesheetsSelector::class.java)
        host.expect("Contact timesheets", "Alex Turner (2026.50)", "Alex Turner (2026.49)")
    }

    @Test
    fun aSitesTimesheetsTileListsTheSitesTimesheetsOfThePickedWeek() {
        host.signIn()
        // The server's own s-quay record is parsed into a Project, so the screen gets the same
        // fields the server returns.
        val site = Gson().fromJson(host.api.site("s-quay"), Project::class.java)
        // The site screen asks for who is on site; where nothing answers that, an error screen opens above it.
        val details = host.start(Intent(host.app, ProjectDetailsView::class.java).putExtra("project", site))
        // The tap is confined to the site screen's window because an error screen may be open
        // above it.
        host.tap("Timesheets") { details.window.decorView }
        host.waitFor(BySiteTimesheetWeekSelector::class.java)
        host.tap("2026.50")
        host.waitFor(BySiteTimesheetSelector::class.java)
        host.expect("By Site Timesheets", "Jo Evans (2026.50)", "40h 00m")
        // Only timesheets of people on that site in the picked week are listed.
        assertFalse(host.texts().any { it.startsWith("Sam Patel") || it.startsWith("Alex Turner") })
    }

    @Test
    fun allTimesheetsListsEveryTimesheetOfThePickedWeek() {
        host.signIn()
        host.choose("Timesheets", "All Time Sheets")
        // Each week row shows its id and a seven-day date range.
        host.expect("2026.50", "05 Dec - 11 Dec", "2026.49", "28 Nov - 04 Dec")
        host.tap("2026.50")
        host.waitFor(AllTimesheetsSelector::class.java)
        host.expect("Alex Turner (2026.50)", "Sam Patel (2026.50)", "43h 00m", "Jo Evans (2026.50)")
        // Timesheets of the other week are not listed.
        assertFalse(host.texts().contains("Alex Turner (2026.49)"))
    }

    @Test
    fun authoriseListsOnlyWeeksAndTimesheetsWaitingForAlex() {
        host.signIn()
        host.choose("Timesheets", "Authorize Timesheets")
        // Only weeks holding something to authorise appear, so 2026.49 is left out.
        host.expect("Authorise Timesheets", "2026.50")
        assertFalse(host.texts().contains("2026.49"))
        host.tap("2026.50")
        host.waitFor(AuthoriseTimesheetSelector::class.java)
        host.expect("Sam Patel (2026.50)")
        // Within week 50 only the one timesheet still to authorise is listed.
        assertFalse(host.texts().any { it.startsWith("Jo Evans") || it.startsWith("Alex Turner") })
    }
}
