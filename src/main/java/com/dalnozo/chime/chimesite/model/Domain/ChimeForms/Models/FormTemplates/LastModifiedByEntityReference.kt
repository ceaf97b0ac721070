/*
 * Immutable six-field entity reference; as a data class, equality and hashCode compare every
 * field.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class LastModifiedByEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
