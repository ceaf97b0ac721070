/*
 * Tests Today's Log, opened from the dashboard tile, against the server's December data. It covers
 * the list for a site and week, the page of one clocking, reloading by date and by site, and the
 * tile being absent for a user without the permission. openLog stores the opened ClockingLogList
 * in the log field, which pickSite and the tests read afterwards, so openLog must run first. Rows
 * are compared as the lists of texts each row shows, in list order.
 */
package com.dalnozo.chime.chimesite.view.ClockingLog

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.LargeImageFragment
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.dalnozo.chime.chimesite.view.Punches.PunchProjectSelector
import info.androidhive.fontawesome.FontTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ClockingLogTest {
    private val host = AppHost()
    private lateinit var log: ClockingLogList

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** Opens Today's Log from the dashboard and shows the week ending on [day] December at [site]. */
    private fun openLog(site: String, day: Int = 16): RecyclerView {
        // signIn returns the Main whose dashboard tile is tapped.
        host.tapTile(host.signIn(), "Today's Log")
        log = host.waitFor(ClockingLogList::class.java)
        // Waits for the site spinner to get an adapter, so the site list has loaded before the
        // date is picked.
        host.waitUntil { log.findViewById<Spinner>(R.id.sp_projectspinner).adapter != null }
        log.findViewById<View>(R.id.iv_datepicker).performClick()
        host.pickDecember(day)
        return pickSite(site)
    }

    private fun pickSite(site: String): RecyclerView {
        val spinner = log.findViewById<Spinner>(R.id.sp_projectspinner)
        val list = log.findViewById<RecyclerView>(R.id.rv_vertical)
        // The adapter is kept so the wait below ends only when a reload puts a new one in place,
        // or when its timeout runs out.
        val before = list.adapter
        // first throws NoSuchElementException if the site is not among the spinner's items.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == site })
        host.waitUntil(3) { list.adapter !== before }
        return list
    }

    private fun lines(list: RecyclerView) = list.rows().map { texts(it) }

    @Test
    fun todaysLogShowsTheSiteWeekAndStartsThoseNotYetIn() {
        val list = openLog("Mill Lane Flats")
        assertEquals(listOf(listOf("Jo Evans", "Contact", "Start At Site"), listOf("Sam Patel", "Contact", "In", "07:30 am"),
                listOf("Alex Turner", "Contact", "In", "07:00 am", "Out", "12:15 pm"),
                listOf("Jo Evans", "Contact", "In", "08:00 am", "Out", "04:30 pm")), lines(list))
        // The row of someone not yet in is drawn at half opacity.
        assertEquals(0.5f, list.rows()[0].findViewById<View>(R.id.tv_username).alpha)
        list.rows()[0].findViewById<View>(R.id.tv_intime).performClick()
        // The intent is read as the app asks for it, before the punch flow it opens runs on.
        val punch = (1..500).firstNotNullOf {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(host.app).peekNextStartedActivity() ?: null.also { Thread.sleep(20) }
        }
        assertEquals(PunchProjectSelector::class.java.name, punch.component!!.className)
        assertEquals("p-jo", (punch.getSerializableExtra("contact") as User).id)
        assertEquals("s-mill", punch.getStringExtra("selectedSiteId"))
    }

    @Test
    fun aClockingOpensItsPageWithPhotoAndProfile() {
        // Row 3 is the fourth line, the clocking from 08:00 am to 04:30 pm, which gives the total
        // time of 08:30:00 checked below.
        openLog("Mill Lane Flats").rows()[3].performClick()
        val page = host.waitFor(ClockingLogPage::class.java)
        val photo = page.findViewById<ImageView>(R.id.iv_clockinimage)
        assertTrue(host.waitUntil { photo.drawable is BitmapDrawable })
        assertTrue(host.texts().containsAll(listOf("Jo Evans", "Total time: 08:30:00", "Started at Site: 08:00 am",
                "Inside the geofence", "Photo taken", "Stopped at Site: 16:30 pm")))
        photo.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is LargeImageFragment && ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        page.findViewById<View>(R.id.btn_profile).performClick()
        assertEquals("p-jo", host.waitFor(ContactDetailsView::class.java).intent.getStringExtra("userId"))
    }

    @Test
    fun theDatePickerAndTheSiteSpinnerReloadTheLog() {
        val list = openLog("Mill Lane Flats", day = 8)
        // In the week ending on the 8th no one has clocked, so each of the three rows ends in
        // "Start At Site".
        assertEquals(List(3) { "Start At Site" }, lines(list).map { it.last() })
        log.findViewById<View>(R.id.iv_datepicker).performClick()
        host.pickDecember(7)
        // Picking the 7th reloads the same list object, so the wait polls its rows until the new
        // week's clocking appears.
        assertTrue(host.waitUntil { listOf("Sam Patel", "Contact", "In", "08:00 am", "Out", "04:00 pm") in lines(list) })
        pickSite("Pick a project")
        pickSite("Quayside Offices")
        assertEquals(listOf(listOf("Alex Turner", "Contact", "Start At Site"), listOf("Jo Evans", "Contact", "Start At Site")), lines(list))
    }

    @Test
    fun aPageHidesTheClockOutWhileInAndShowsNoGpsWithoutAPosition() {
        // The clocking chosen has an In time and no Out time, so the page hides the clock-out
        // section.
        openLog("Mill Lane Flats").row("Sam Patel").performClick()
        val open = host.waitFor(ClockingLogPage::class.java)
        assertEquals(View.GONE, open.findViewById<View>(R.id.li_clockout).visibility)
        assertEquals(View.VISIBLE, open.findViewById<View>(R.id.li_gm).visibility)
        open.finish(); host.settle()
        // At Quayside Offices this contact's clocking has no position, so the page shows the
        // no-GPS section instead of the map section.
        pickSite("Quayside Offices").row("Jo Evans").performClick()
        val noGps = host.waitFor(ClockingLogPage::class.java)
        assertEquals(View.VISIBLE, noGps.findViewById<View>(R.id.li_nogps).visibility)
        assertEquals(View.GONE, noGps.findViewById<View>(R.id.li_gm).visibility)
        val status = noGps.findViewById<RecyclerView>(R.id.rv_horizontal_in).row("No GPS")
        assertEquals(Color.parseColor("#eb4034"), status.findViewById<FontTextView>(R.id.fa_gps).currentTextColor)
        assertEquals(View.GONE, status.findViewById<View>(R.id.fa_geofence).visibility)
    }

    @Test
    fun theLogTileNeedsTheClockingHistoryPermission() {
        // Signs in with the second test account, which lacks the clocking history permission, so
        // its dashboard list has no Today's Log row.
        val main = host.signIn("07700900002", "2222")
        assertFalse(main.findViewById<RecyclerView>(R.id.rv_vertical).rows().any { "Today's Log" in texts(it) })
    }
}
