/*
 * Exercises Who's On Site from the dashboard through a site's trade breakdown to one person's
 * clocking log, for dates picked in December. openSites and pick drive the date picker and wait
 * for the list's adapter to be replaced, which is how a finished reload is noticed. openBreakdown
 * builds on them. The row helpers, imported from the clocking-log tests, read each row's texts.
 */
package com.dalnozo.chime.chimesite.view.WhosOnSite

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.anychart.AnyChartView
import com.anychart.charts.Pie
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.BreakDown
import com.dalnozo.chime.chimesite.view.ClockingLog.ClockingLogPage
import com.dalnozo.chime.chimesite.view.ClockingLog.pickDecember
import com.dalnozo.chime.chimesite.view.ClockingLog.row
import com.dalnozo.chime.chimesite.view.ClockingLog.rows
import com.dalnozo.chime.chimesite.view.ClockingLog.tapTile
import com.dalnozo.chime.chimesite.view.ClockingLog.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WhosOnSiteTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** Opens Who's On Site from the dashboard and picks [day] December. */
    private fun openSites(day: Int): RecyclerView {
        // tapTile acts on the dashboard activity that signIn returns.
        host.tapTile(host.signIn(), "Who's On Site")
        val sites = host.waitFor(SiteList::class.java)
        val list = sites.findViewById<RecyclerView>(R.id.rv_vertical)
        pick(sites, day)
        return list
    }

    private fun pick(sites: SiteList, day: Int) {
        val list = sites.findViewById<RecyclerView>(R.id.rv_vertical)
        // Waits for the first adapter so that there is one to compare against.
        host.waitUntil { list.adapter != null }
        // The current adapter is kept by reference; a reload for the new date installs another
        // adapter, which the !== check below detects.
        val before = list.adapter
        sites.findViewById<View>(R.id.iv_datepicker).performClick()
        host.pickDecember(day)
        // The result of waitUntil is not checked here, so callers' assertions on the list catch a
        // reload that never came.
        host.waitUntil { list.adapter !== before }
    }

    private fun openBreakdown(): SiteBreakdown {
        // 16 December is the date with people on Mill Lane Flats.
        openSites(16).row("Mill Lane Flats").performClick()
        return host.waitFor(SiteBreakdown::class.java)
    }

    @Test
    fun whosOnSiteCountsEachSiteForThePickedDate() {
        val list = openSites(16)
        // Each row is the site name followed by two counts; on the 16th only the first two sites
        // have non-zero counts.
        assertEquals(listOf(listOf("Mill Lane Flats", "1", "1"), listOf("Quayside Offices", "1", "0"),
                listOf("Wharf Street Works", "0", "0"), listOf("Gatehouse Retail Park", "0", "0"), listOf("Yard Depot", "0", "0")),
                list.rows().map { texts(it) })
        // Picking again on the same SiteList keeps using the list reference that openSites
        // returned.
        pick(host.top as SiteList, 15)
        assertEquals("15 Dec 2026", host.top!!.findViewById<TextView>(R.id.tv_title).text.toString())
        // On the 15th the first site's second count drops from 1 to 0.
        assertEquals(listOf("Mill Lane Flats", "1", "0"), texts(list.rows()[0]))
        list.row("Mill Lane Flats").performClick()
        assertEquals("Mill Lane Flats", host.waitFor(SiteBreakdown::class.java).findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun aSiteBreakdownChartsTheCountedTradesAndKeysThemAll() {
        val breakdown = openBreakdown()
        val pie = breakdown.findViewById<AnyChartView>(R.id.ac_anychart).chart as Pie
        // The pie has only the Bricklayer slice, while the key below lists both trades.
        assertEquals(listOf(mapOf("x" to "Bricklayer", "value" to 1)), pie.entries.map { it.values })
        assertEquals("1", breakdown.findViewById<TextView>(R.id.tv_total_onsite).text.toString())
        assertEquals("1", breakdown.findViewById<TextView>(R.id.tv_total_current).text.toString())
        val keys = breakdown.findViewById<RecyclerView>(R.id.rv_vertical).rows()
        assertEquals(listOf(listOf("1 Site Manager"), listOf("1 Bricklayer")), keys.map { texts(it) })
        // The second key's colour swatch must be exactly this colour.
        assertEquals(Color.parseColor("#0288d1"), (keys[1].findViewById<View>(R.id.vw_colour).background as ColorDrawable).color)
        keys[1].performClick()
        val trade = host.waitFor(SiteBreakdownTradeList::class.java)
        // Tapping a key passes its BreakDown as a serializable extra, whose id names the trade.
        assertEquals("tr-brick", (trade.intent.getSerializableExtra("breakdown") as BreakDown).id)
    }

    @Test
    fun aTradeListsItsPeopleOnSiteThatDay() {
        openBreakdown().findViewById<RecyclerView>(R.id.rv_vertical).row("1 Bricklayer").performClick()
        val trade = host.waitFor(SiteBreakdownTradeList::class.java)
        val people = trade.findViewById<RecyclerView>(R.id.rv_vertical)
        // The people list fills after the screen opens, so the test waits for at least one row.
        host.waitUntil { (people.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Bricklayer", trade.findViewById<TextView>(R.id.tv_title).text.toString())
        // The single row holds the person's name, a type, a status and a time, in that order.
        assertEquals(listOf(listOf("Sam Patel", "Contact", "In", "07:30 am")), people.rows().map { texts(it) })
        people.rows()[0].performClick()
        // Tapping the person opens the clocking log page.
        host.waitFor(ClockingLogPage::class.java)
    }
}
