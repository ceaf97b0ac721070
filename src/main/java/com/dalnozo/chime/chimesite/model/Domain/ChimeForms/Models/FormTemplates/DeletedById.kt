/*
 * Immutable six-property entity reference whose generated equals and hashCode compare all six
 * values, both Boolean flags included.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class DeletedById(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
