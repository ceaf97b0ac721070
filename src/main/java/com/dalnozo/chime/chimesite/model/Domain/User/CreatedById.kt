/*
 * Holds the creating entity's reference with the same six non-null fields as
 * ContactEntityReference.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class CreatedById(
        val id: String,
        val entityType: String,
        val displayName: String,
        val description: String,
        val allDetailsComplete: Boolean,
        val hasId: Boolean
)
