/*
 * Checks which failure screen each HTTP error opens and what its buttons do, using a signed-in app
 * against the local test server. signedIn starts the server, signs in, passes host and Main to the
 * test and stops the server even after a failed assertion. The last test skips the server and runs
 * the connectivity interceptor on a canned response for each status code.
 */
package com.dalnozo.chime.chimesite.view.Platform

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.HttpClients.Interceptors.ServerConnectivityInterceptor
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Signin.SignIn
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerErrorScreensTest {

    private fun signedIn(block: (AppHost, Main) -> Unit) {
        val host = AppHost().startServer()
        try {
            block(host, host.signIn())
        } finally { host.stop() }
    }

    @Test
    fun notFoundOpensTheServerErrorScreenWhereContinueClosesAndStartLoginAgainSignsOut() = signedIn { host, _ ->
        fun askForAnUnknownPersonsPicture(): Http500ErrorActivity {
            host.app.webClient.getData("${host.app.currentChimeMobileContext.GetBaseApiUrl()}/Contact/ProfilePicture/p-gone") {}
            return host.waitFor(Http500ErrorActivity::class.java)
        }
        var screen = askForAnUnknownPersonsPicture()
        // A 404 lands on the screen named for 500 errors, whose message shows the code and its
        // class.
        assertEquals("404 - Client Error", screen.findViewById<TextView>(R.id.error_500_mess).text.toString())
        // Continue only closes the error screen, leaving Main on top and signed in.
        screen.findViewById<View>(R.id.btn_continue).performClick()
        host.waitFor(Main::class.java)
        screen = askForAnUnknownPersonsPicture()
        // Start login again ends the session: SignIn comes up and the context is no longer
        // authorised.
        screen.findViewById<View>(R.id.btn_startLoginAgain).performClick()
        host.waitFor(SignIn::class.java)
        assertFalse(host.app.currentChimeMobileContext.IsAuthorised())
    }

    @Test
    fun otherFailureOpensTheDiagnosticsWithItsCodeAndReachability() = signedIn { host, _ ->
        // The session has expired and the office has since changed the passcode, so signing in again is refused.
        host.app.currentChimeMobileContext.invitation!!.data!!.accessToken = "expired"
        // With the passcode changed, the renewed sign-in gets a 400, which the interceptor sends
        // to diagnostics rather than the error screen.
        host.api.person("p-alex")!!.addProperty("passcode", "9999")
        host.stack.last().pause().resume()
        val diag = host.waitFor(NetworkConnectivityDiagActivity::class.java)
        assertEquals("400 - Client Error", diag.findViewById<EditText>(R.id.txt_errorMessage).text.toString())
        // This machine resolves no names, so both hosts show a cross.
        assertTrue(host.waitUntil { listOf(R.id.google_cross, R.id.registry_cross).all { diag.findViewById<View>(it).visibility == View.VISIBLE } })
        assertTrue(listOf(R.id.google_tick, R.id.registry_tick).all { diag.findViewById<View>(it).visibility == View.GONE })
        diag.findViewById<View>(R.id.btn_continue).performClick()
        assertTrue(diag.isFinishing)
    }

    @Test
    fun interceptorSendsEachFailedResponseToItsScreen() {
        val app = RuntimeEnvironment.getApplication() as ChimeAndroidApplication
        fun screenFor(code: Int): String? {
            // The inner interceptor never calls the chain, so each call returns a response with
            // the given code and an empty body without touching the network.
            OkHttpClient.Builder().addInterceptor(ServerConnectivityInterceptor(app)).addInterceptor {
                Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(code).message("Status").body(ResponseBody.create(null, "")).build()
            }.build().newCall(Request.Builder().url("http://localhost/").build()).execute().close()
            // The next activity started from the application, as a simple class name, or null when
            // the code opened nothing.
            return shadowOf(app).nextStartedActivity?.component?.className?.substringAfterLast('.')
        }
        // Traced per code: 200, 401 and 403 open nothing; 302, 400 and 503 open diagnostics; 404
        // and 500 open the error screen.
        val codes = listOf(200, 302, 400, 401, 403, 404, 500, 503)
        assertEquals(listOf(null, "NetworkConnectivityDiagActivity", "NetworkConnectivityDiagActivity", null, null,
                "Http500ErrorActivity", "Http500ErrorActivity", "NetworkConnectivityDiagActivity"), codes.map(::screenFor))
    }
}
