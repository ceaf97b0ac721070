/*
 * Signing in twice with the same phone number and invitation code must succeed with the message
 * "Used Cache". It must keep the very same context object and send no request under
 * /api/v1.2/invitation/.
 */
package com.dalnozo.chime.chimesite

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeInvitationCode
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.RegistryInvitation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChimeAndroidApplicationTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * Turns the callback into a return value: the callback stores the outcome and host.waitUntil
     * polls until it is set, so the !! runs only once a result has arrived.
     */
    private fun logIn(phone: String, code: String): Outcome<RegistryInvitation> {
        var outcome: Outcome<RegistryInvitation>? = null
        host.app.LogInUserFromChimeInvitationCode(ChimeInvitationCode().apply { phoneNumber = phone; invitationCode = code }) { outcome = it }
        host.waitUntil { outcome != null }
        return outcome!!
    }

    /**
     * Drains the requests the server has already recorded without waiting: takeRequest with a zero
     * timeout returns null once the queue is empty, which ends the sequence.
     */
    private fun requested() = generateSequence { host.api.server.takeRequest(0, TimeUnit.SECONDS) }.map { it.path }.toList()

    @Test
    fun aSecondSignInWithTheSameCodeUsesTheCachedContextWithoutTheRegistry() {
        logIn("07700900001", "1111")
        val first = host.app.currentChimeMobileContext
        // Discards the first sign-in's requests, so the later check sees only what the second
        // sign-in sent.
        requested()
        val again = logIn("07700900001", "1111") as Outcome.Success
        assertEquals("Used Cache", again.value.message)
        assertSame(first, host.app.currentChimeMobileContext)
        val paths = requested()
        assertFalse(paths.toString(), paths.any { it.startsWith("/api/v1.2/invitation/") })
    }
}
