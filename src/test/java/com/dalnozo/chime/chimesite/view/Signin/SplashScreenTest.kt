package com.dalnozo.chime.chimesite.view.Signin

import android.content.Context
import android.view.Display
import android.view.View
import android.widget.EditText
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Tablet.TabletIntro
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager
import java.util.concurrent.TimeUnit

/** The launcher's routes (S1) and the restart with a stored account (S2). */
@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    private val host = AppHost()
    private val prefs get() = host.app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** The paths the app asked the stand-in for since the last call. */
    private fun requested() = generateSequence { host.api.server.takeRequest(0, TimeUnit.SECONDS) }.map { it.path }.toList()

    /** The app's process ends and starts again: its screens close and it loads what it stored, as its onCreate does. */
    private fun restart() {
        host.stack.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        host.stack.clear()
        val stored = host.app.chimeMobileContextOffLineRepository
        host.app.chimeApplicationData = stored.GetApplicationData()
        host.app.currentChimeMobileContext = stored.LoadChimeMobileContextFromStoreage()
    }

    @Test
    fun nothingStoredFetchesAndStoresTheCountriesThenOpensSignIn() {
        host.launch()
        host.waitFor(SignIn::class.java)
        assertEquals(3, host.app.chimeApplicationData.countries.size)
        assertTrue(prefs.getString("applicationData", "")!!.contains("United Kingdom"))
        assertTrue("/api/country/all" in requested())
    }

    @Test
    fun aStoredAuthorisedContextIsRefreshedAndOpensMain() {
        host.launch()
        val signIn = host.waitFor(SignIn::class.java)
        signIn.findViewById<EditText>(R.id.et_phonenumber).setText("07700900001")
        signIn.findViewById<EditText>(R.id.et_passcode).setText("1111")
        signIn.findViewById<View>(R.id.btn_verify).performClick()
        host.waitFor(Main::class.java, 20)
        restart()
        requested()
        host.launch()
        host.waitFor(Main::class.java, 20)
        val paths = requested()
        assertTrue(paths.toString(), "/api/CurrentUser" in paths)
        // The refresh ends once, so Main opens once.
        assertEquals(paths.toString(), 1, paths.count { it.startsWith("/api/Clocking/CurrentlyLoggedInByResource/") })
        assertEquals(1, host.stack.count { it.get() is Main })
        assertFalse(paths.toString(), paths.any { it.startsWith("/api/v1.2/invitation/") })
    }

    @Test
    fun aRestartWithAStoredAccountSignsInByItself() {
        // The account an earlier version kept: phone number and code, no context.
        prefs.edit().remove("currentContext").putString("number", "07700900002").putString("passcode", "2222").commit()
        restart()
        host.launch()
        host.waitFor(Main::class.java, 20)
        assertTrue(host.waitUntil { host.texts().any { it.contains("Sam Patel") } })
        assertTrue(requested().contains("/api/v1.2/invitation/07700900002-2222"))
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    fun aTabletShapedScreenOpensTheTabletIntro() {
        // The app decides at start, from the screen in its natural rotation; Robolectric's screens
        // are naturally portrait, so this one is made naturally landscape and the start's decision re-run.
        ShadowDisplayManager.setNaturallyPortrait(Display.DEFAULT_DISPLAY, false)
        host.app.SetIsTablet()
        host.launch()
        host.waitFor(TabletIntro::class.java)
    }
}
