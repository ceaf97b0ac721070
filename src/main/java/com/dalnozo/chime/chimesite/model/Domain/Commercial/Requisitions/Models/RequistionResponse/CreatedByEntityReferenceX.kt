/*
 * Carries the same six nullable fields as CreatedByEntityReference, but as a separate type.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * The generated equals checks the class, so this never equals a CreatedByEntityReference that
 * holds identical values.
 */
data class CreatedByEntityReferenceX(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
