/*
 * Holds a reference to an entity inside a requisition response, with every property nullable and
 * null by default.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Equality, hashCode and copy cover all six properties.
 */
data class RequisitionEntityReference(
        var allDetailsComplete: Boolean? = null,
        var description: String? = null,
        var displayName: String? = null,
        var entityType: String? = null,
        var hasId: Boolean? = null,
        var id: String? = null
)
