/*
 * Stores six immutable values about a referenced entity, with generated equals, hashCode, toString
 * and copy.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class OwnerEntityReference(
        val allDetailsComplete: Boolean,
        val description: String,
        val displayName: String,
        val entityType: String,
        val hasId: Boolean,
        val id: String
)
