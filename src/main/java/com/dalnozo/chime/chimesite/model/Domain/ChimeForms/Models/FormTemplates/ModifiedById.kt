/*
 * Holds the same six fields as LastModifiedByEntityReference but is a separate,
 * non-interchangeable type.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class ModifiedById(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
