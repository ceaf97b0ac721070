/*
 * Immutable value holding an entity reference's id, display name, type, description and two flags;
 * none may be null.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class CreatedById(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
