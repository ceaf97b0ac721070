/*
 * Checks the site details screen. It covers the header counts, the tiles each permission set
 * shows, and the intents behind Change Manager and Directions. It also covers the Who's On Site
 * chart, the Lock/Unlock round trip and a lock on a site already deleted from the server. Tests
 * reach the screen either through the Sites list or by starting ProjectDetailsView directly with a
 * Project extra. tiles waits for the grid's adapter before returning it.
 * openMillWithTodaysClockings seeds two clockings before sign-in, giving the counts and the chart
 * data.
 */
package com.dalnozo.chime.chimesite.view.ProjectList.projectdetailsscreen

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ClockingLog.row
import com.dalnozo.chime.chimesite.view.ClockingLog.rows
import com.dalnozo.chime.chimesite.view.ClockingLog.tapTile
import com.dalnozo.chime.chimesite.view.ClockingLog.texts
import com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager.ChangeSiteManagerView
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListActivity
import com.dalnozo.chime.chimesite.view.WhosOnSite.SiteBreakdown
import com.anychart.AnyChartView
import com.anychart.charts.Pie
import com.google.gson.JsonObject
import java.time.LocalDate
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProjectDetailsTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * Waits only for an adapter to be set, not for items, so tile lists are read as they stand.
     */
    private fun tiles(details: ProjectDetailsView): RecyclerView {
        val grid = details.findViewById<RecyclerView>(R.id.rv_vertical)
        assertTrue(host.waitUntil { grid.adapter != null })
        return grid
    }

    /** Clocks Sam (bricklayer, still in) and Jo (electrician, gone home) in at Mill Lane Flats today, then opens the site from Sites. */
    private fun openMillWithTodaysClockings(): ProjectDetailsView {
        // Both clock in at 07:00 on today's date, so the seeded clockings count as today whenever
        // the test runs. Sam's clockOut is null, so he is still in; Jo's is noon.
        for ((person, out) in listOf("p-sam" to null, "p-jo" to "${LocalDate.now()}T12:00:00")) host.api.list("clockings").add(JsonObject().apply {
            addProperty("id", "c-$person"); addProperty("resourceId", person); addProperty("projectId", "s-mill")
            addProperty("clockIn", "${LocalDate.now()}T07:00:00"); addProperty("clockOut", out)
        })
        host.tapTile(host.signIn(), "Sites")
        val list = host.waitFor(ProjectListActivity::class.java).findViewById<RecyclerView>(R.id.rv_vertical)
        host.waitUntil { list.adapter != null }
        list.row("Mill Lane Flats").performClick()
        host.settle()
        return host.waitFor(ProjectDetailsView::class.java)
    }

    @Test
    fun aTappedSiteShowsItsCountsAndTilesAndChangeManagerOpensItsScreen() {
        val details = openMillWithTodaysClockings()
        val grid = tiles(details)
        assertEquals("1001 - Mill Lane Flats", details.findViewById<TextView>(R.id.tv_site_name).text.toString())
        // The total counts both clockings; the current count is only Sam, whose clockOut is null.
        assertEquals("2", details.findViewById<TextView>(R.id.tv_total_on_site_amount).text.toString())
        assertEquals("1", details.findViewById<TextView>(R.id.tv_current_on_site_amount).text.toString())
        // The first user's permissions bring all twelve tiles, in this order.
        assertEquals(listOf("Configure Site", "Who's On Site", "Timesheets", "Lock Site", "Change Manager", "Buying", "Site Notes",
                "Add Accident", "Directions", "Beacon Configuration", "Toolbox Talks", "RAMS"), grid.rows().flatMap { texts(it) })
        grid.row("Change Manager").performClick()
        val next = shadowOf(details).peekNextStartedActivity()
        assertEquals(ChangeSiteManagerView::class.java.name, next.component!!.className)
        // Change Manager starts ChangeSiteManagerView carrying the same site as its Project extra.
        assertEquals("s-mill", (next.getSerializableExtra("project") as Project).id)
    }

    @Test
    fun theWhosOnSiteTileChartsTheTradesOfThePeopleClockedInThere() {
        tiles(openMillWithTodaysClockings()).row("Who's On Site").performClick()
        host.settle()
        val breakdown = host.waitFor(SiteBreakdown::class.java)
        // The Pie is taken from the AnyChartView. Each entry's values map pairs a trade with a
        // head count, and the clocked-out Electrician still counts one.
        val pie = breakdown.findViewById<AnyChartView>(R.id.ac_anychart).chart as Pie
        assertEquals(listOf(mapOf("x" to "Bricklayer", "value" to 1), mapOf("x" to "Electrician", "value" to 1)), pie.entries.map { it.values })
        assertEquals(listOf(listOf("1 Bricklayer"), listOf("1 Electrician")), breakdown.findViewById<RecyclerView>(R.id.rv_vertical).rows().map { texts(it) })
    }

    @Test
    fun withFewPermissionsOnlyDirectionsShowsAndOnlyForASiteWithALocation() {
        host.signIn("07700900002", "2222")
        // A Project built in the test with only an id, number, name and coordinates; the second
        // user sees only the Directions tile.
        val mill = Project().apply { id = "s-mill"; number = "1001"; name = "Mill Lane Flats"; siteLatitude = "53.4808"; siteLongitude = "-2.2426" }
        host.start(Intent(host.app, ProjectDetailsView::class.java).putExtra("project", mill))
        val details = host.waitFor(ProjectDetailsView::class.java)
        val grid = tiles(details)
        assertEquals(listOf("Directions"), grid.rows().flatMap { texts(it) })
        grid.row("Directions").performClick()
        val maps = shadowOf(details).peekNextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, maps.action)
        // The view intent carries "lat,lng" as its destination query parameter.
        assertEquals("53.4808,-2.2426", maps.data!!.getQueryParameter("destination"))
    }

    @Test
    fun whosOnSiteShowsToAnyoneWhoMaySeePersonnelWithoutConfiguringSites() {
        // Adding the personnel permission to p-sam before sign-in puts Who's On Site ahead of
        // Directions.
        host.api.person("p-sam")!!.getAsJsonArray("permissions").add("personnel")
        host.signIn("07700900002", "2222")
        host.start(Intent(host.app, ProjectDetailsView::class.java).putExtra("project", Gson().fromJson(host.api.site("s-mill"), Project::class.java)))
        assertEquals(listOf("Who's On Site", "Directions"), tiles(host.waitFor(ProjectDetailsView::class.java)).rows().flatMap { texts(it) })
    }

    @Test
    fun lockSiteClosesTheSiteToClockingAndUnlockSiteOpensItAgain() {
        host.tapTile(host.signIn(), "Sites")
        val list = host.waitFor(ProjectListActivity::class.java).findViewById<RecyclerView>(R.id.rv_vertical)
        host.waitUntil { list.adapter != null }
        list.row("Mill Lane Flats").performClick()
        host.settle()
        val grid = tiles(host.waitFor(ProjectDetailsView::class.java))
        grid.row("Lock Site").performClick()
        // Tapping Lock turns the tile into Unlock Site and sets isClockingInOutEnabled to false on
        // the server; Unlock reverses both.
        assertTrue(host.waitUntil { grid.rows().any { "Unlock Site" in texts(it) } })
        assertEquals(false, host.api.site("s-mill")!!.get("isClockingInOutEnabled").asBoolean)
        grid.row("Unlock Site").performClick()
        assertTrue(host.waitUntil { grid.rows().any { "Lock Site" in texts(it) } })
        assertEquals(true, host.api.site("s-mill")!!.get("isClockingInOutEnabled").asBoolean)
    }

    @Test
    fun aLockThatFailsShowsTheErrorAndKeepsTheTile() {
        host.signIn()
        val gone = Gson().fromJson(host.api.site("s-mill"), Project::class.java)
        host.start(Intent(host.app, ProjectDetailsView::class.java).putExtra("project", gone))
        val grid = tiles(host.waitFor(ProjectDetailsView::class.java))
        // the site is gone from the server by the time the tile is tapped
        host.api.list("sites").remove(host.api.site("s-mill"))
        grid.row("Lock Site").performClick()
        // The error screen is looked for anywhere on the stack. The tile must still read Lock
        // Site, because the change never took effect.
        assertTrue(host.waitUntil { host.stack.any { it.get() is com.dalnozo.chime.chimesite.controllers.ErrorHandling.ErrorDisplay } })
        assertTrue(grid.rows().any { "Lock Site" in texts(it) })
    }
}
