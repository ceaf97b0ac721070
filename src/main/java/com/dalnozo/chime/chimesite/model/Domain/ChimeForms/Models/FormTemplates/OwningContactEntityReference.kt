/*
 * Immutable six-field entity reference; copy() gives an altered instance, since no field is
 * mutable.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class OwningContactEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
