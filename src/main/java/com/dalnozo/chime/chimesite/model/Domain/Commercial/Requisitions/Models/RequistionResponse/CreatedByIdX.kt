/*
 * Declares the same six fields as CreatedById, as a distinct data class.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Every property has a null default, so instances can be created empty and filled through setters.
 */
data class CreatedByIdX(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
