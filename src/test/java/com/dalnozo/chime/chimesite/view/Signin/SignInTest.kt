/*
 * Drives the sign-in screen through the shared AppHost, which starts its server before each test
 * and stops it after. verify waits for the screen, types a phone number and passcode, and presses
 * verify. Each test then checks where that leads: the main screen with a welcome, an error dialog,
 * a hidden verify button when offline, cleared stored data, or the help and tablet screens.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Tablet.TabletIntro
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    private fun verify(phone: String, passcode: String): SignIn {
        val signIn = host.waitFor(SignIn::class.java)
        signIn.findViewById<EditText>(R.id.et_phonenumber).setText(phone)
        signIn.findViewById<EditText>(R.id.et_passcode).setText(passcode)
        signIn.findViewById<View>(R.id.btn_verify).performClick()
        return signIn
    }

    /**
     * The as? cast turns a missing or non-alert dialog into null rather than an exception, so
     * callers inside waitUntil keep polling.
     */
    private fun latestMessage() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message?.toString() }

    @Test
    fun verifyOpensMainWithTheWelcome() {
        host.launch()
        verify("07700900001", "1111")
        host.waitFor(Main::class.java, 20)
        assertTrue(host.waitUntil { host.texts().any { it.contains("Alex Turner") } })
    }

    @Test
    fun aWrongPasscodeShowsTheErrorAndKeepsTheContext() {
        host.launch()
        // Held to show, by identity through assertSame, that a refused sign-in leaves the very
        // same context object in place.
        val before = host.app.currentChimeMobileContext
        verify("07700900001", "9999")
        assertTrue(host.waitUntil { latestMessage()?.startsWith("We were not able to log you in") == true })
        assertSame(before, host.app.currentChimeMobileContext)
        assertTrue(host.top is SignIn)
    }

    @Test
    fun offlineVerifyIsHidden() {
        val connectivity = host.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device read as offline before launch, so the sign-in
        // screen starts in that state.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        host.launch()
        val signIn = host.waitFor(SignIn::class.java)
        assertEquals(View.GONE, signIn.findViewById<View>(R.id.btn_verify).visibility)
        assertTrue(latestMessage()!!.contains("no internet connection"))
    }

    @Test
    fun phone12345ClearsTheSavedData() {
        host.launch()
        val prefs = host.app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
        // Precondition: without both keys stored by the launch, the null checks below would pass
        // with nothing cleared.
        assertTrue(prefs.contains("applicationData") && prefs.contains("currentContext"))
        val signIn = verify("12345", "0")
        assertNull(prefs.getString("applicationData", null))
        assertNull(prefs.getString("currentContext", null))
        // The screen finishing is the other effect of the 12345 phone number.
        assertTrue(signIn.isFinishing)
    }

    @Test
    fun helpAndTabletButtonsOpenTheirScreens() {
        host.launch()
        host.waitFor(SignIn::class.java).findViewById<View>(R.id.needhelp).performClick()
        host.waitFor(SignInHelp::class.java).onBackPressed()
        host.waitFor(SignIn::class.java).findViewById<View>(R.id.tablet_login).performClick()
        host.waitFor(TabletIntro::class.java)
    }
}
