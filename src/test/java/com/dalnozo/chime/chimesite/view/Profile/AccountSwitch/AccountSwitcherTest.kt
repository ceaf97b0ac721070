/*
 * Checks the account switcher against the test server: adding a second account through its login
 * dialog, and switching the active account by tapping a row. The server starts in setUp and stops
 * in tearDown around each test.
 */
package com.dalnozo.chime.chimesite.view.Profile.AccountSwitch

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeInvitationCode
import com.dalnozo.chime.chimesite.view.ContactList.ContactSteps
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Signin.SplashScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AccountSwitcherTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * Waits up to 20 seconds for Main to be on top with a shown text containing the name, since a
     * login or switch passes other screens first.
     */
    private fun welcomes(name: String) = host.waitUntil(20) { host.top is Main && host.texts().any { name in it } }

    @Test
    fun addAccountSignsInAnotherAccountOrSaysTheCredentialsFailed() {
        host.signIn()
        val switcher = host.start(Intent(host.app, AccountSwitcher::class.java))
        assertEquals(listOf("Alex Turner | Stand-in"), ContactSteps.rows(ContactSteps.listOf(host)))
        // The right-hand button opens the add-account dialog, which the nested signIn fills and
        // submits each time.
        switcher.findViewById<View>(R.id.btn_right).performClick()
        val dialog = ContactSteps.latestDialog()
        fun signIn(code: String) {
            dialog.findViewById<EditText>(R.id.et_phonenumber).setText("07700900002")
            dialog.findViewById<EditText>(R.id.et_passcode).setText(code)
            dialog.findViewById<View>(R.id.btn_login).performClick()
        }
        signIn("9999")
        // A wrong passcode brings an alert and leaves the dialog open, so the same dialog is
        // filled again.
        assertTrue(host.waitUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog())?.message?.toString() == "Those credentials failed to login." })
        signIn("2222")
        assertTrue(welcomes("Sam Patel"))
        assertEquals("07700900002", host.app.getSharedPreferences("MyPreferences", 0).getString("number", null))
        // Both accounts are kept, and sorting makes the check independent of their stored order.
        assertEquals(listOf("Alex Turner", "Sam Patel"), host.app.chimeApplicationData.chimeMobileContexts.map { "${it.contact.name}" }.sorted())
    }

    @Test
    fun tappingAnAccountSwitchesToItAndRestartsOnce() {
        host.signIn()
        var added = false
        // Adds a second account straight through the application; the callback flags when it is
        // done.
        host.app.LogInUserFromChimeInvitationCode(ChimeInvitationCode().apply { phoneNumber = "07700900003"; invitationCode = "3333" }) { added = true }
        assertTrue(host.waitUntil { added })
        val switcher = host.start(Intent(host.app, AccountSwitcher::class.java))
        val list = ContactSteps.listOf(host)
        assertEquals(2, list.adapter!!.itemCount)
        var splashes = 0
        // Counts splash screens coming to the front from the tap on, proving the switch restarts
        // the app exactly once.
        host.onFront = { if (it is SplashScreen) splashes++ }
        ContactSteps.tapRow(list, "Alex Turner")
        assertTrue(welcomes("Alex Turner"))
        assertEquals(1, splashes)
        assertTrue(switcher.isFinishing)
        assertEquals("p-alex", host.app.currentChimeMobileContext.contact.id)
    }
}
