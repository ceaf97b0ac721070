/*
 * Serializable invitation record with a nullable name, phone number, invitation code and
 * environment, plus a combined verification code.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import kotlinx.serialization.Serializable

@Serializable
class ChimeInvitationCode {
    var name : String? = null
    var phoneNumber : String? = null
    var invitationCode : String? = null
    var environment : String? = null

    /**
     * Joins phone number and invitation code with a hyphen, so "555" and "ABC" give "555-ABC"; a
     * null field is written as the text "null".
     */
    fun GetVerificationCode() : String {
        return "${this.phoneNumber}-${this.invitationCode}"
    }
}
