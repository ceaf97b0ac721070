/*
 * Holds six nullable, mutable fields identifying an entity and its display text.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * The generated equals, hashCode and copy cover all six fields, and unset fields stay null.
 */
data class CreatedById(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
