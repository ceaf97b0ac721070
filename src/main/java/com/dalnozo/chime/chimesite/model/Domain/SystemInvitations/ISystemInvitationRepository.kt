/*
 * Declares callback-based access to system invitations: fetching the list of apps with their
 * platforms, and sending an invite command.
 */
package com.dalnozo.chime.chimesite.model.Domain.SystemInvitations

import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models.App
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models.SendInvitationCommand

interface ISystemInvitationRepository{
    fun GetAll(callback: (ArrayList<App>) -> Unit)
    fun SendInvite(command: SendInvitationCommand, callback: () -> Unit)
}
