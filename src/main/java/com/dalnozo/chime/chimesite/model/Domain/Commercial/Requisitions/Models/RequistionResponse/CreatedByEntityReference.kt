/*
 * Holds six nullable, mutable fields describing a referenced entity's id, type and display text.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Every property defaults to null, so an instance can be built with no arguments and filled in
 * later.
 */
data class CreatedByEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
