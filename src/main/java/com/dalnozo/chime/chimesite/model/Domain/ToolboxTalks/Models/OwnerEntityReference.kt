/*
 * Describes an owning entity's name, description, type and id, with completeness and id-presence
 * flags.
 */
package com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.Models

data class OwnerEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
