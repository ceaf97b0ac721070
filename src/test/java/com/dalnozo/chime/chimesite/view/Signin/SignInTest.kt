package com.dalnozo.chime.chimesite.view.Signin

import android.widget.EditText
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.Main.Main
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun verifyOpensMainWithTheWelcome() {
        host.launch()
        val signIn = host.waitFor(SignIn::class.java)
        signIn.findViewById<EditText>(R.id.et_phonenumber).setText("07700900001")
        signIn.findViewById<EditText>(R.id.et_passcode).setText("1111")
        signIn.findViewById<android.view.View>(R.id.btn_verify).performClick()
        host.waitFor(Main::class.java, 20)
        assertTrue(host.waitUntil { host.texts().any { it.contains("Alex Turner") } })
    }
}
