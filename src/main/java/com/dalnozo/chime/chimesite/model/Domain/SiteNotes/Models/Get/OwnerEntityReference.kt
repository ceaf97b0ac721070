/*
 * Holds an entity reference's id, type, names and two flags as an immutable data class; hasId is
 * stored separately, with nothing tying it to id.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

data class OwnerEntityReference(
        val allDetailsComplete: Boolean,
        val description: String,
        val displayName: String,
        val entityType: String,
        val hasId: Boolean,
        val id: String
)
