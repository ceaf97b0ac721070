/*
 * Same six non-null properties as CreatedById, but as a separate data class its instances never
 * equal CreatedById ones.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class CreatedByIdX(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
