/*
 * Checks that the new account form turns what was typed into a mail. Tapping send starts a chooser
 * wrapping a SENDTO intent with a fixed recipient and subject. Its body lists the name, company,
 * phone and chosen employee band, each separated by a blank line. Nothing reaches the server; the
 * intent is read from the shadow application's next started activity.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewAccountSetupTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun sendMailsTheDetailsTyped() {
        val setup = host.start(Intent(host.app, NewAccountSetup::class.java))
        setup.findViewById<EditText>(R.id.name_input).setText("Kim Lee")
        setup.findViewById<EditText>(R.id.company_input).setText("Lee Builders")
        setup.findViewById<EditText>(R.id.tel_input).setText("07700900999")
        // Picks the 50 - 100 employee band, which becomes the last line of the body.
        setup.findViewById<View>(R.id.radioBtn50100).performClick()
        setup.findViewById<View>(R.id.button_send).performClick()
        val chooser = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload exists only on newer API levels, so the older call
        // is used with its deprecation warning muted.
        @Suppress("DEPRECATION")
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertArrayEquals(arrayOf("sales@company.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Setup a new Chime Account", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Dear Chime sales team\n\nName: Kim Lee\n\nCompany: Lee Builders\n\nTelephone: 07700900999\n\nEmployees: 50 - 100",
                email.getStringExtra(Intent.EXTRA_TEXT))
    }
}
