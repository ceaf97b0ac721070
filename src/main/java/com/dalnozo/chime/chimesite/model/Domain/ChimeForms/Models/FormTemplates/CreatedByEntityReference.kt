/*
 * Holds an entity reference: id, type, display text and two flags kept beside them.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class CreatedByEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
