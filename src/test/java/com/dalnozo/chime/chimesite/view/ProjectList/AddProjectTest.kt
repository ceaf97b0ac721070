/*
 * Exercises the Add Sites screen in three ways: postcode lookup, manual entry of an address that
 * is then geocoded, and the check for a missing name. FedGeocoder replaces Geocoder for every test
 * in the class through @Config shadows. It answers getFromLocationName from the shared places map,
 * which a test fills and tearDown clears so entries never reach the next test. addSite signs in
 * and taps the tile, and search types into the address field, presses search and settles. Each
 * test chains these steps, then reads the screen's projectAdd and the server's sites list.
 */
package com.dalnozo.chime.chimesite.view.ProjectList

import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ClockingLog.rows
import com.dalnozo.chime.chimesite.view.ClockingLog.tapTile
import com.dalnozo.chime.chimesite.view.ClockingLog.texts
import com.dalnozo.chime.chimesite.view.Main.Main
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

/**
 * The device's geocoder, fed by the test: the app calls the blocking getFromLocationName, which
 * Robolectric's ShadowGeocoder leaves to the system service.
 */
@Implements(Geocoder::class)
class FedGeocoder {
    /**
     * Returns the addresses whose key occurs in the name, ignoring case, capped at max. With key
     * Piccadilly, "1 Piccadilly, Manchester" matches and "Nowhere Road" gets an empty list.
     * HashMap gives several matches in no fixed order.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> = places.filterKeys { name.contains(it, true) }.values.take(max)

    companion object {
        // Kept in the companion so tests can fill it without a reference to the shadow instance.
        // It lives on across tests until tearDown clears it.
        val places = HashMap<String, Address>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FedGeocoder::class])
class AddProjectTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() { host.stop(); FedGeocoder.places.clear() }

    private fun addSite(): AddProject {
        host.tapTile(host.signIn(), "Add Sites")
        return host.waitFor(AddProject::class.java)
    }

    private fun search(screen: AddProject, text: String) {
        screen.findViewById<EditText>(R.id.et_address).setText(text)
        screen.findViewById<View>(R.id.btn_search).performClick()
        host.settle()
    }

    @Test
    fun aSiteAddedAtALookedUpAddressAppearsInTheSiteList() {
        val screen = addSite()
        // Switches to postcode mode before searching; M1 3HE then fills the spinner with two
        // addresses.
        screen.findViewById<View>(R.id.btn_postcodesearch).performClick()
        search(screen, "M1 3HE")
        val addresses = screen.findViewById<Spinner>(R.id.sp_address)
        // The lookup answers asynchronously, so the test polls until the spinner adapter has
        // items.
        assertTrue(host.waitUntil { (addresses.adapter?.count ?: 0) > 0 })
        assertEquals(listOf("1 Canal Street, Manchester, M1 3HE", "3 Canal Street, Manchester, M1 3HE"), (0 until addresses.adapter.count).map { addresses.adapter.getItem(it) })
        addresses.setSelection(1)
        host.settle()
        // Picking index 1 sets projectAdd.address to the street and town only, without the
        // postcode.
        assertEquals("3 Canal Street, Manchester", screen.projectAdd.address)
        screen.findViewById<EditText>(R.id.et_geofence).setText("120")
        screen.findViewById<EditText>(R.id.et_projectname).setText("Canal Basin")
        screen.findViewById<EditText>(R.id.et_reference).setText("CB-1")
        screen.findViewById<View>(R.id.btn_addproject).performClick()
        assertTrue(host.waitUntil { host.api.list("sites").any { it.asJsonObject["name"].asString == "Canal Basin" } })
        // Once the site is on the server, the clock is advanced one step at a time until Main is
        // on top again.
        assertTrue(host.waitUntil { host.advance(1); host.top is Main })
        val main = host.waitFor(Main::class.java)
        val site = host.api.list("sites").last().asJsonObject
        // The new site gets number 1006 and the looked-up coordinates, and the typed geofence 120
        // comes back as its radius.
        assertEquals("1006 CB-1 53.477 -2.2352 120", listOf("number", "ref", "siteLatitude", "siteLongitude", "siteGeofenceRadiusInMetres").joinToString(" ") { site[it].asString })
        host.tapTile(main, "Sites")
        val list = host.waitFor(ProjectListActivity::class.java).findViewById<RecyclerView>(R.id.rv_vertical)
        assertTrue(host.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        assertTrue(list.rows().any { "Canal Basin" in texts(it) })
    }

    @Test
    fun aManualAddressIsGeocodedAndOneNotFoundIsSaid() {
        FedGeocoder.places["Piccadilly"] = Address(Locale.UK).apply { latitude = 53.4775; longitude = -2.2301 }
        val screen = addSite()
        screen.findViewById<EditText>(R.id.et_geofence).setText("50")  // before there is a location to draw it round
        screen.findViewById<View>(R.id.btn_manualsearch).performClick()
        // The geocoder runs off the UI thread, so its answer is waited for.
        search(screen, "Nowhere Road")
        // A failed lookup is seen through the last shown dialog's message. The as? cast gives null
        // for any dialog that is not an AlertDialog, which keeps the wait going.
        assertTrue(host.waitUntil { (ShadowAlertDialog.getShownDialogs().last() as? android.app.AlertDialog)?.let { org.robolectric.Shadows.shadowOf(it).message.toString() } == "There seems to be a problem finding that address" })
        search(screen, "1 Piccadilly, Manchester")
        // The map view is shown only once a location has been found.
        assertTrue(host.waitUntil { screen.findViewById<View>(R.id.li_map).visibility == View.VISIBLE })
        // The address keeps the typed text, and the coordinates come from the fed Piccadilly
        // entry.
        assertEquals("1 Piccadilly, Manchester 53.4775 -2.2301", screen.projectAdd.let { "${it.address} ${it.lat} ${it.lng}" })
    }

    @Test
    fun aSiteWithoutANameIsRefused() {
        val screen = addSite()
        val before = host.api.list("sites").size()
        // Pressing add with no name shows the refusal dialog, sends nothing and leaves the screen
        // open.
        screen.findViewById<View>(R.id.btn_addproject).performClick()
        host.settle()
        assertEquals("You need to add a name for the site", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals(before, host.api.list("sites").size())
        assertTrue(!screen.isFinishing)
    }
}
