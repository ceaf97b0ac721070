/*
 * Registry operations for login sessions, invitations and password resets; each hands its result
 * to a callback instead of returning it, and all but the password reset wrap it in Outcome.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess

import android.graphics.Bitmap

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeInvitationCode

interface IRegistryRepository {
    fun CheckSessionStatus(magicLink: String, callback: (Outcome<MagicLinkResult>) -> Unit)
    fun GetInvitation(chimeAccount: ChimeInvitationCode, callback: (Outcome<RegistryInvitation>) -> Unit)
    fun GetLoginQrCode(sessionId: String, callback: (Outcome<Bitmap>) -> Unit)
    fun StartLoginSession(sessionId: String, callback: (Outcome<Boolean>) -> Unit)
    /**
     * Unlike the other operations, this result arrives as a plain String, and registryId may be
     * null.
     */
    fun ForgotPassword(phoneNumber: String, registryId: String?, callback: (String) -> Unit)
}
