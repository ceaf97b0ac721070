/*
 * Has six mutable nullable properties, each defaulting to null, so any field can be set after
 * construction.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class QuoteRequestEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String? =null,
    var displayName: String? =null,
    var entityType: String? =null,
    var hasId: Boolean? = null,
    var id: String? =null
)
