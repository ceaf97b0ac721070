/*
 * Drives QRCodeScanner in its web login and passport modes, feeding fake scan results to the
 * capture screen. The web login test checks that the server's webLogins record gets the signed-in
 * user's id and that a SuccessFragment dialog ends the flow. The other tests check the error shown
 * for a scan that is not a URL, and that a stored passport URL opens HEWebview.
 */
package com.dalnozo.chime.chimesite.view.WebLogin

import android.content.Intent
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.controllers.SuccessFragment
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.ErrorDisplay
import com.dalnozo.chime.chimesite.view.HEPassport.HEWebview
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Tablet.scan
import com.dalnozo.chime.chimesite.view.Tablet.tapTile
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QRCodeScannerTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun theWebLoginTilePostsTheScannedPageAndShowsSuccess() {
        host.tapTile(host.signIn(), "Web Login")
        host.waitFor(CaptureActivityPortrait::class.java)
        // The prompt names the server address, and the scan fed in is that address's WebLogin path
        // with the login id wl-1.
        assertTrue(host.texts().contains("Please scan the QR code at ${host.api.address}"))
        host.scan("${host.api.address}/api/Login/WebLogin/wl-1")
        // The record is fetched once, and the poll below checks it for personId p-alex.
        val webLogin = host.api.list("webLogins")[0].asJsonObject
        assertTrue(host.waitUntil { webLogin.get("personId")?.asString == "p-alex" })
        // The success animation plays to its end, then the scanner closes.
        host.waitFor(Main::class.java)
        assertTrue(ShadowDialog.getLatestDialog() is SuccessFragment)
    }

    @Test
    fun aScanThatIsNoAddressShowsTheError() {
        host.signIn()
        // The "intent" extra picks the scanner's mode: "weblogin" here, "hepassport" in the last
        // test.
        host.start(Intent(host.app, QRCodeScanner::class.java).putExtra("intent", "weblogin"))
        host.waitFor(CaptureActivityPortrait::class.java)
        // A scan that is not a URL ends on ErrorDisplay with the message below.
        host.scan("hello")
        host.waitFor(ErrorDisplay::class.java)
        assertTrue(host.texts().contains("The QR code you scanned didnt contain a valid url."))
    }

    @Test
    fun aStoredPassportOpensItsPageWhenLinking() {
        host.signIn()
        // commit() writes the preference before the scanner starts, so the linking flow can read
        // the stored passport URL.
        host.app.getSharedPreferences("MyPreferences", 0).edit().putString("hepassporturl", "https://passport.example/card/77").commit()
        host.start(Intent(host.app, QRCodeScanner::class.java).putExtra("intent", "hepassport").putExtra("islinking", true))
        // HEWebview need not be on top, so the whole stack is searched.
        assertTrue(host.waitUntil { host.stack.any { it.get() is HEWebview } })
        assertTrue(host.texts().contains("Scan your HE Card to view your profile"))
    }
}
