/*
 * Carries six immutable entity values; being a data class, equality compares all six.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class ModifiedByIdX(
        val allDetailsComplete: Boolean,
        val description: String,
        val displayName: String,
        val entityType: String,
        val hasId: Boolean,
        val id: String
)
