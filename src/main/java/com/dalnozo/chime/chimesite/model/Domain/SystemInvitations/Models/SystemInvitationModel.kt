/*
 * Wraps the apps list that GetAll decodes from the AppList JSON response.
 */
package com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models

data class SystemInvitationModel (val apps: ArrayList<App>)
