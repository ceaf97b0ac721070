/*
 * Exercises the password and code recovery screens against AppHost's local server. A number is
 * typed and posted, and the test watches for the success dialog or the error screen. A known
 * number brings up SuccessFragment, and the screen finishes once the main looper has run five more
 * seconds. An unknown number and a stopped server both land on ErrorDisplay, showing status code 1
 * and status code 0 respectively.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.ErrorDisplay
import com.dalnozo.chime.chimesite.controllers.SuccessFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Password recovery (S7) against the stand-in registry. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * Opens ForgotPassword, types the number and taps post. Returns the screen so the caller can
     * check whether it finished.
     */
    private fun post(phone: String): ForgotPassword {
        val screen = host.start(Intent(host.app, ForgotPassword::class.java)) as ForgotPassword
        screen.findViewById<EditText>(R.id.et_phone_number).setText(phone)
        screen.findViewById<View>(R.id.btn_post).performClick()
        return screen
    }

    @Test
    fun aKnownNumberShowsTheSuccessAnimationAndCloses() {
        val screen = post("07700900001")
        assertTrue(host.waitUntil { ShadowDialog.getLatestDialog() is SuccessFragment })
        // Runs the main looper's queued work five seconds ahead, past the success animation, after
        // which the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun forgotCodePostsTheNumberAndShowsTheSuccessAnimation() {
        val screen = host.start(Intent(host.app, ForgotCode::class.java))
        screen.findViewById<EditText>(R.id.et_phone_number).setText("07700900001")
        screen.findViewById<View>(R.id.btn_post).performClick()
        assertTrue(host.waitUntil { ShadowDialog.getLatestDialog() is SuccessFragment })
    }

    @Test
    fun anUnknownNumberShowsTheErrorScreen() {
        post("07700900099")
        host.waitFor(ErrorDisplay::class.java)
        assertTrue(host.texts().containsAll(listOf("That mobile number is not registered", "Status Code: 1")))
    }

    @Test
    fun aNetworkFailureShowsTheErrorScreen() {
        // With the server shut first, the post fails at the connection, and the error screen shows
        // status code 0.
        host.api.server.shutdown()
        post("07700900001")
        host.waitFor(ErrorDisplay::class.java)
        assertTrue(host.texts().contains("Status Code: 0"))
    }
}
