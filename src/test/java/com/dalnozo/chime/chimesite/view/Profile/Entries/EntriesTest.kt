/*
 * Checks that the passport entries screen, reached from the own details Settings tile and its
 * entries item, lists the server's entries with an action and a formatted time per row.
 */
package com.dalnozo.chime.chimesite.view.Profile.Entries

import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.ProfileSettings
import com.dalnozo.chime.chimesite.view.Profile.openOwnDetails
import com.dalnozo.chime.chimesite.view.Profile.rows
import com.dalnozo.chime.chimesite.view.Profile.tapTile
import com.dalnozo.chime.chimesite.view.Profile.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntriesTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun settingsOpenTheOwnPassportEntriesWithActionAndTime() {
        host.openOwnDetails()
        host.tapTile("Settings")
        host.waitFor(ProfileSettings::class.java).findViewById<android.view.View>(R.id.li_entries).performClick()
        host.settle()
        // rows waits for both entries to arrive before laying the list out.
        val entries = host.rows(2, host.waitFor(Entries::class.java))
        // Rows come newest first: the afternoon exit is listed above the morning entry of the same
        // day.
        assertEquals(listOf("Left", "04:02pm 15 Dec"), entries[0].texts())
        assertEquals(listOf("Entered", "07:31am 15 Dec"), entries[1].texts())
    }
}
