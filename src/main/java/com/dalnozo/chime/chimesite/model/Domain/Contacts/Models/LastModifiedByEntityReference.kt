/*
 * Holds six read-only values describing a referenced entity, with value-based equals, hashCode and
 * copy.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class LastModifiedByEntityReference(
        val allDetailsComplete: Boolean,
        val description: String,
        val displayName: String,
        val entityType: String,
        val hasId: Boolean,
        val id: String
)
