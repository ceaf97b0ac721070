/*
 * Checks the dashboard's Login Site Tablet tile, tapped through tapTile from TabletTest.kt. The
 * login screen must draw a 200-wide QR code, the server must hold a tablet session for the
 * signed-in person, and advancing 20 must return to Main.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.widget.ImageView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.Main.Main
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabletLoginTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun theLoginSiteTabletTileShowsAnAuthenticatedSessionQrCodeAndClosesAfter20Seconds() {
        host.tapTile(host.signIn(), "Login Site Tablet")
        val login = host.waitFor(TabletLogin::class.java)
        val qr = login.findViewById<ImageView>(R.id.qr_code)
        assertTrue(host.waitUntil { qr.drawable != null })
        assertEquals(200, qr.drawable.intrinsicWidth)
        // last() takes the newest session, the one this login made.
        val session = host.api.list("tabletSessions").map { it.asJsonObject }.last()
        assertEquals("p-alex", session.get("personId").asString)
        host.advance(20)
        host.waitFor(Main::class.java)
    }
}
