package com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models

/**
 * Gson serializes this as the Invite request body, with keys appId, contactId and platformType
 * (left out when null).
 */
data class SendInvitationCommand(val appId: String, val contactId: String, val platformType: Int? = null)
