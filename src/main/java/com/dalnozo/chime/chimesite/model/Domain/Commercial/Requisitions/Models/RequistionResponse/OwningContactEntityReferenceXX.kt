/*
 * Has the same fields as OwningContactEntityReferenceX; hasId is a stored flag that nothing here
 * keeps in step with whether id is null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class OwningContactEntityReferenceXX(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
