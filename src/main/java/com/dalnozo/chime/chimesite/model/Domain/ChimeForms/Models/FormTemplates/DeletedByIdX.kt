/*
 * Repeats DeletedById's properties as a distinct type; the generated copy() changes chosen
 * properties and keeps the rest.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class DeletedByIdX(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
