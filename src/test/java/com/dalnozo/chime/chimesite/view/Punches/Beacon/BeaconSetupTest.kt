/*
 * Drives the beacon screens under Robolectric against AppHost's local server. It covers a site's
 * beacon list, the note a list row shows for a beacon with no site, and registering a beacon found
 * nearby. Each test starts the server and clears granted permissions and the cached view model
 * factory first. It clears and stops again afterwards, so no grant carries into the next test.
 * Sites are read from the server as JSON and parsed with Gson into the Project that each screen
 * takes as its "project" extra.
 */
package com.dalnozo.chime.chimesite.view.Punches.Beacon

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Beacons.BeaconModel
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Punches.deliverBeacon
import com.dalnozo.chime.chimesite.view.Punches.clearLeftovers
import com.dalnozo.chime.chimesite.view.Punches.grantAsked
import com.dalnozo.chime.chimesite.view.Punches.rows
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeaconSetupTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer().clearLeftovers() }

    @After
    fun tearDown() { host.clearLeftovers(); host.stop() }

    private fun site(id: String) = Gson().fromJson(host.api.site(id), Project::class.java)

    @Test
    fun beaconListShowsTheSitesBeaconsWithTheirSite() {
        host.signIn("07700900001", "1111")
        // Each row of the list is two texts: the beacon's display name, then the name of the site
        // it belongs to.
        host.start(Intent(host.app, BeaconListForSite::class.java).putExtra("project", site("s-wharf")))
        assertTrue(host.waitUntil { host.rows() == listOf(listOf("Wharf gate", "Wharf Street Works")) })
    }

    @Test
    fun aBeaconLinkedToNoSiteSaysSo() {
        // Binds the adapter by hand, with no activity around it, to one beacon whose last
        // constructor argument is null. The FrameLayout only serves as the parent the holder is
        // created against.
        val holder = BeaconListAdapter(host.app, arrayListOf(BeaconModel("b-9", "0a0b", "Spare", 30.0, null))).let { adapter ->
            adapter.onCreateViewHolder(android.widget.FrameLayout(host.app), 0).also { adapter.onBindViewHolder(it, 0) }
        }
        assertEquals("Beacon not linked to a site", holder.view.findViewById<TextView>(R.id.tv_note).text.toString())
    }

    @Test
    fun addBeaconRegistersTheFirstBeaconFoundUnderTheTypedName() {
        host.signIn("07700900001", "1111")
        val add = host.start(Intent(host.app, BeaconAddActivity::class.java).putExtra("project", site("s-quay")))
        host.grantAsked()
        // The stored primary id is expected to be these two identifiers' hex digits joined,
        // without their 0x prefixes, as the assertion below checks.
        host.deliverBeacon("0x0102030405060708090a", "0x0b0c0d0e0f10")
        val name = add.findViewById<EditText>(R.id.et_beacon_name)
        assertTrue(host.waitUntil { name.visibility == View.VISIBLE })
        name.setText("Quay hoist")
        add.findViewById<View>(R.id.btn_clocking).performClick()
        // Waits until the server's beacon list holds one entry more than the two it held before,
        // which shows the add was posted.
        assertTrue(host.waitUntil { host.api.list("beacons").size() == 3 })
        val beacon = host.api.list("beacons").last().asJsonObject
        assertEquals(listOf("0102030405060708090a0b0c0d0e0f10", "Quay hoist", "s-quay"),
            listOf("primaryId", "displayName", "regardingId").map { beacon.get(it).asString })
        // the reply, the success animation, then back
        assertTrue(host.waitUntil { host.advance(1); host.top is Main })
    }
}
