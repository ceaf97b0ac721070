/*
 * Checks the sign-in help screen. Each of the three options is clicked, the screen it opens is
 * backed out of, and the help screen is awaited again before the next click, so every option
 * starts from the same state. Last, the messaging option must start a view intent carrying a phone
 * address.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInHelpTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun eachOptionOpensItsScreenAndWhatsAppGoesOut() {
        val help = host.start(Intent(host.app, SignInHelp::class.java))
        for ((id, screen) in listOf(R.id.forgotPass to ForgotPassword::class.java, R.id.newPhone to NewPhoneSignIn::class.java,
                R.id.newAccount to NewAccountSetup::class.java)) {
            help.findViewById<View>(id).performClick()
            host.waitFor(screen).onBackPressed()
            host.waitFor(SignInHelp::class.java)
        }
        // Registers the package with the shadow package manager so the app sees it as installed
        // before the tap.
        shadowOf(host.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        help.findViewById<View>(R.id.whatApps).performClick()
        val sent = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("whatsapp://send?phone=+441632960000", sent.dataString)
    }
}
