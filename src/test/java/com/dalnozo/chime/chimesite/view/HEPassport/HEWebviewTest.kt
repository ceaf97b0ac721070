/*
 * Robolectric tests of the passport web page screen, opened by intent with a url extra and an
 * optional islinking flag. With linking on, the screen loads the url, stores it as the user's
 * passport id in the offline store, and registers an identity with the server. Its clear button
 * then blanks the stored id and returns to Main. Without linking, the clear button is hidden, Done
 * returns to Main, and nothing is stored or registered.
 */
package com.dalnozo.chime.chimesite.view.HEPassport

import android.content.Intent
import android.view.View
import android.webkit.WebView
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HEWebviewTest {
    private val host = AppHost()
    /**
     * The card url serves as the loaded page, the stored passport id and the registered identity
     * key alike.
     */
    private val card = "https://passport.example/card/77"

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * The quotes around the type name make the match a whole JSON string value, not part of a
     * longer value.
     */
    private fun passports() = host.api.identities.map { it.asJsonObject }.filter { "\"HighwaysEnglandPassport\"" in it.toString() }

    /**
     * Reads the passport id back from the app's offline context store, which is where the screen
     * persists it.
     */
    private fun stored() = host.app.chimeMobileContextOffLineRepository.LoadChimeMobileContextFromStoreage().userData.hePassportId

    @Test
    fun linkingStoresAndRegistersThePassportAndClearDataRemovesIt() {
        host.signIn()
        // as the passport scanner opens it when linking
        val page = host.start(Intent(host.app, HEWebview::class.java).putExtra("url", card).putExtra("islinking", true))
        // lastLoadedUrl on the shadow WebView shows the url the screen actually loaded.
        assertEquals(card, shadowOf(page.findViewById<WebView>(R.id.wv_webview)).lastLoadedUrl)
        assertEquals(card, stored())
        // Registration reaches the server asynchronously, so the test waits for the identity to
        // appear.
        assertTrue(host.waitUntil { passports().isNotEmpty() })
        // The identity's key must be the card url and its regardingId the signed-in person's id.
        assertEquals("$card p-alex", passports()[0].let { "${it["identityKey"].asString} ${it["regardingId"].asString}" })
        page.findViewById<View>(R.id.btn_clear).performClick()
        host.settle()
        // Clearing leaves an empty string in the store rather than null.
        assertEquals("", stored())
        host.waitFor(Main::class.java)
    }

    @Test
    fun viewingOnlyHidesClearDataAndDoneGoesBack() {
        host.signIn()
        val page = host.start(Intent(host.app, HEWebview::class.java).putExtra("url", card))
        assertEquals(View.GONE, page.findViewById<View>(R.id.btn_clear).visibility)
        page.findViewById<View>(R.id.btn_done).performClick()
        host.settle()
        host.waitFor(Main::class.java)
        // Viewing alone must register nothing and leave the stored id null or empty.
        assertEquals(0, passports().size)
        assertTrue(stored().isNullOrEmpty())
    }
}
