/*
 * Covers signing in on a new phone with a number registered in two registries. The first post
 * hides the number field and shows a spinner of the two registries. A second post, with the second
 * registry picked, succeeds and closes the screen. The server's recorded requests are then read in
 * order to check what the second post sent.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.dalnozo.chime.chimesite.controllers.SuccessFragment
import java.time.Duration

/** Sign-in on a new phone (S8) against the stand-in registry. */
@RunWith(RobolectricTestRunner::class)
class NewPhoneSignInTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun aNumberInTwoRegistriesAsksForOneAndPostsAgainWithIt() {
        val screen = host.start(Intent(host.app, NewPhoneSignIn::class.java))
        screen.findViewById<EditText>(R.id.et_phone_number).setText("07700900003")
        screen.findViewById<View>(R.id.btn_post).performClick()
        val registries = screen.findViewById<Spinner>(R.id.sp_registry)
        assertTrue(host.waitUntil { registries.visibility == View.VISIBLE && registries.count == 2 })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.et_phone_number).visibility)
        registries.setSelection(1)
        // Lets the main looper run the spinner's selection work before posting again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        screen.findViewById<View>(R.id.btn_post).performClick()
        assertTrue(host.waitUntil { ShadowDialog.getLatestDialog() is SuccessFragment })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(screen.isFinishing)
        // Skips the first recorded request, so the next one read is the post made after a registry
        // was picked.
        host.api.server.takeRequest()
        val second = host.api.server.takeRequest().body.readUtf8()
        // The body must name registry r2 and still carry the number. On failure the body itself is
        // the assertion message.
        assertTrue(second, second.contains("\"registryId\":\"r2\"") && second.contains("07700900003"))
    }
}
