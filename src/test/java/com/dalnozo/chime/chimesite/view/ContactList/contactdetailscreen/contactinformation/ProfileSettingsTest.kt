/*
 * Robolectric tests of the profile settings screen, run through AppHost against a test server that
 * is started before each test and stopped after it. The first test reaches settings the way a user
 * does, through the profile image and then the Settings tile on the contact details screen. It
 * checks the version text and follows sign-out back to the start. The second test opens settings
 * directly by intent. It checks that the support row starts a WhatsApp link when that package is
 * installed, and that switch accounts opens the account switcher.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ContactList.ContactSteps
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.dalnozo.chime.chimesite.view.Profile.AccountSwitch.AccountSwitcher
import com.dalnozo.chime.chimesite.view.Signin.SignIn
import com.dalnozo.chime.chimesite.view.Signin.SplashScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {
    /**
     * JUnit 4 builds a new test-class instance for every test method, so each test gets its own
     * AppHost and no screens or server state carry over between tests.
     */
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun settingsTileShowsTheVersionAndSignOutGoesBackToTheStart() {
        host.signIn().findViewById<View>(R.id.iv_profileimage).performClick()
        // The contact details screen has to be fully up before its tile can be tapped, hence the
        // waitFor whose result is passed in.
        ContactSteps.tapTile(host, "Settings", host.waitFor(ContactDetailsView::class.java))
        val settings = host.waitFor(ProfileSettings::class.java)
        assertEquals("Stand-in, v1.38", settings.findViewById<TextView>(R.id.tv_version_number).text.toString())
        settings.findViewById<View>(R.id.li_signout).performClick()
        // peekNextStartedActivity reads the next started intent without removing it from
        // Robolectric's queue; the !! fails the test if the started intent has no component.
        assertEquals(SplashScreen::class.java.name, shadowOf(host.app).peekNextStartedActivity().component!!.className)
        assertTrue(settings.isFinishing)
        // Sign-out must land on the sign-in screen after the splash screen, not just start the
        // splash.
        host.waitFor(SignIn::class.java)
    }

    @Test
    fun switchAccountsAndSupportOpenTheirScreens() {
        host.signIn()
        val settings = host.start(Intent(host.app, ProfileSettings::class.java))
        // Installing a package under WhatsApp's package name before the tap makes the support row
        // take its path for when that app is present.
        val whatsApp = PackageInfo().apply { packageName = "com.whatsapp" }
        shadowOf(host.app.packageManager).installPackage(whatsApp)
        settings.findViewById<View>(R.id.li_support).performClick()
        // nextStarted may return null, so the !! turns "nothing started" into an immediate
        // failure.
        assertEquals("whatsapp://send?phone=+441632960000", ContactSteps.nextStarted(host)!!.dataString)
        settings.findViewById<View>(R.id.li_switchaccounts).performClick()
        host.waitFor(AccountSwitcher::class.java)
        // Opening the account switcher also finishes settings, so Back does not return to it.
        assertTrue(settings.isFinishing)
    }
}
