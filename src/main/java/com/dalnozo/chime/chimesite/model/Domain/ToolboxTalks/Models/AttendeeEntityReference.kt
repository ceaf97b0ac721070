/*
 * Holds an attendee's display name and id for a create command.
 */
package com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.Models

data class AttendeeEntityReference(
    val displayName: String,
    val id: String
)
