/*
 * Holds the same six nullable properties as CreatedByIdXX, but the generated equals checks the
 * type, so instances of the two classes are never equal even when every field matches.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class CreatedByIdXXX(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
