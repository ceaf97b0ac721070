package com.dalnozo.chime.chimesite.controllers.ErrorHandling

import android.content.pm.PackageInfo
import android.view.View
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Signin.SignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ErrorDisplayTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** Signs Alex in and shows the error screen from Main as the app's screens do. */
    private fun showError(message: String, body: String): ErrorDisplay {
        val main = host.signIn()
        // The body is passed as raw text; the archived tests pass a JSON object whose message
        // field makes the screen show the archived wording instead.
        UIViewController(main).showErrorDialog(message, body, "409", "${host.api.address}/api/Timesheet")
        return host.waitFor(ErrorDisplay::class.java)
    }

    @Test
    fun errorDisplayShowsTheErrorAndOkayCloses() {
        val error = showError("Could not save the timesheet", "{}")
        assertTrue(host.texts().containsAll(listOf("Oops, something went wrong", "Could not save the timesheet", "Status Code: 409", "Stand-in, v1.38")))
        error.findViewById<View>(R.id.btn_okay).performClick()
        host.waitFor(Main::class.java)
    }

    @Test
    fun contactSupportOpensWhatsappOrOffersToInstallIt() {
        val error = showError("Could not save the timesheet", "{}")
        error.findViewById<View>(R.id.li_contactsupport).performClick()
        // With no such package installed, the first click only shows an alert. Installing it on
        // the shadow package manager makes the second click start an activity instead.
        assertEquals("Whatsapp not found on this device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        shadowOf(host.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        error.findViewById<View>(R.id.li_contactsupport).performClick()
        assertEquals("whatsapp://send?phone=+441632960000", shadowOf(host.app).nextStartedActivity.dataString)
    }

    @Test
    fun archivedAccountSignsOutAndReturnsToTheStart() {
        val error = showError("Forbidden", """{"message":"Archived people cannot have access to this tenant"}""")
        assertTrue(host.texts().contains("Your account has been archived please contact your office."))
        error.findViewById<View>(R.id.btn_okay).performClick()
        host.waitFor(SignIn::class.java)
        // Okay on the archived error must also clear the authorisation, not just change screens.
        assertFalse(host.app.currentChimeMobileContext.IsAuthorised())
    }

    @Test
    fun backOnTheArchivedErrorSignsOutAndLeavesItBehind() {
        val error = showError("Forbidden", """{"message":"Archived people cannot have access to this tenant"}""")
        error.onBackPressed()
        host.waitFor(SignIn::class.java)
        // No entry of the host's activity stack may still resolve to the error screen, so Back
        // finished it rather than leaving it beneath SignIn.
        assertFalse(host.stack.any { it.get() === error })
    }
}
