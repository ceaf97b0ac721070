/*
 * Holds one entity reference as six read-only values; the generated equals, hashCode and copy use
 * all six.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class OwningContactEntityReferenceX(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
