/*
 * Holds six nullable properties that default to null; because hashCode uses the current values,
 * reassigning a field after using the instance as a hash key changes its hash.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class DeletedById(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
