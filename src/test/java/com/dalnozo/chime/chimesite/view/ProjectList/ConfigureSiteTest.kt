/*
 * Covers editing a site on its Configure Site screen, then confirming the edits both on the server
 * and on a reopened screen. configure walks from the dashboard to Sites, the site's detail tiles
 * and the Configure Site tile, waiting at each step. It returns only once the address spinner is
 * filled. spinner reads a spinner's items as strings. The single test changes the name, reference,
 * type, postcode address, geofence and manager, and submits. It then checks the server's s-mill
 * record and opens the renamed site again to see the same values.
 */
package com.dalnozo.chime.chimesite.view.ProjectList

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ClockingLog.row
import com.dalnozo.chime.chimesite.view.ClockingLog.tapTile
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.ProjectList.projectdetailsscreen.ProjectDetailsView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConfigureSiteTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** From the dashboard: Sites, the site named [site], its Configure Site tile, loaded with its saved address looked up. */
    private fun configure(main: Main, site: String): ConfigureSite {
        host.tapTile(main, "Sites")
        val list = host.waitFor(ProjectListActivity::class.java).findViewById<RecyclerView>(R.id.rv_vertical)
        // The site list loads asynchronously, and finding a row by text needs a filled adapter.
        assertTrue(host.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        list.row(site).performClick()
        host.settle()
        val tiles = host.waitFor(ProjectDetailsView::class.java).findViewById<RecyclerView>(R.id.rv_vertical)
        assertTrue(host.waitUntil { tiles.adapter != null })
        tiles.row("Configure Site").performClick()
        host.settle()
        val screen = host.waitFor(ConfigureSite::class.java)
        // The saved address is looked up when the screen opens, so it is returned only once the
        // spinner holds at least one item.
        assertTrue(host.waitUntil { (screen.findViewById<Spinner>(R.id.sp_address).adapter?.count ?: 0) > 0 })
        return screen
    }

    /**
     * Reads every adapter item as text; callers use it only after the spinner's adapter is set.
     */
    private fun spinner(screen: ConfigureSite, id: Int) = screen.findViewById<Spinner>(id).let { s -> (0 until s.adapter.count).map { s.adapter.getItem(it).toString() } }

    @Test
    fun submitSendsTheChangesAndTheyShowWhenTheSiteIsOpenedAgain() {
        val main = host.signIn()
        val screen = configure(main, "Mill Lane Flats")
        assertEquals(listOf("Live", "On Hold", "Complete"), spinner(screen, R.id.sp_status))
        assertEquals(listOf("ChimeTime", "Residential", "Commercial"), spinner(screen, R.id.sp_project_type))
        assertEquals(listOf("Mill Lane, Manchester"), spinner(screen, R.id.sp_address))
        // The geofence field starts from the saved radius, 200.
        assertEquals("200", screen.findViewById<EditText>(R.id.et_geofence).text.toString())
        screen.findViewById<EditText>(R.id.et_projectname).setText("Mill Lane Apartments")
        screen.findViewById<EditText>(R.id.et_ref).setText("ML-2")
        screen.findViewById<Spinner>(R.id.sp_project_type).setSelection(1)
        // a new address, by postcode
        screen.findViewById<View>(R.id.btn_postcodesearch).performClick()
        screen.findViewById<EditText>(R.id.et_address).setText("M4 6AB")
        screen.findViewById<View>(R.id.btn_search).performClick()
        // Postcode M4 6AB replaces the spinner's contents with a single address. Waiting for that
        // exact list keeps the test from reading the old address.
        assertTrue(host.waitUntil { spinner(screen, R.id.sp_address) == listOf("2 Mill Lane Court, Manchester") })
        host.settle()
        // After settling, the chosen address is copied into projectAdd.
        assertEquals("2 Mill Lane Court, Manchester", screen.projectAdd.address)
        screen.findViewById<EditText>(R.id.et_geofence).setText("250")
        // the manager: the address book dialog, searched, and a contact tapped
        screen.findViewById<View>(R.id.tv_project_mananger).performClick()
        // The manager picker is a dialog rather than an activity, so it is taken as the latest
        // shown dialog.
        val book = ShadowDialog.getLatestDialog()
        book.findViewById<EditText>(R.id.et_search).setText("Jo")
        book.findViewById<View>(R.id.btn_search).performClick()
        val people = book.findViewById<RecyclerView>(R.id.rv_vertical)
        assertTrue(host.waitUntil { people.adapter != null })
        people.row("Jo Evans").performClick()
        host.settle()
        assertEquals("Jo Evans", screen.findViewById<TextView>(R.id.tv_project_mananger).text.toString())
        screen.findViewById<View>(R.id.btn_configure).performClick()
        // Waits until the new name reaches the server, then advances the clock until the screen
        // finishes.
        assertTrue(host.waitUntil { host.api.site("s-mill")!!.get("name").asString == "Mill Lane Apartments" })
        assertTrue(host.waitUntil { host.advance(1); screen.isFinishing })
        val mill = host.api.site("s-mill")!!
        // The server record now holds the postcode address, its latitude, Jo's id, the type at
        // index 1 (Residential) and radius 250.
        assertEquals("2 Mill Lane Court, Manchester / 53.4815 / p-jo / Residential / 250",
                listOf("siteAddressSummary", "siteLatitude", "projectManagerId", "projectTypeName", "siteGeofenceRadiusInMetres").joinToString(" / ") { mill.get(it).asString })
        // opened again from the dashboard, the site shows what was sent
        host.top!!.finish()
        host.settle()
        val again = configure(host.waitFor(Main::class.java), "Mill Lane Apartments")
        // Reopened under its new name, the screen shows the sent name, reference, manager, type
        // and geofence.
        assertEquals("Mill Lane Apartments ML-2 Jo Evans Residential 250", listOf(again.findViewById<TextView>(R.id.et_projectname).text, again.findViewById<TextView>(R.id.et_ref).text,
                again.findViewById<TextView>(R.id.tv_project_mananger).text, again.findViewById<Spinner>(R.id.sp_project_type).selectedItem, again.findViewById<TextView>(R.id.et_geofence).text).joinToString(" "))
    }
}
