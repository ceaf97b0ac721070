package com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models

/**
 * Gson serializes this as the Invite request body, with keys appId and contactId.
 */
data class SendInvitationCommand(val appId: String, val contactId: String)
