/*
 * Has the same field set as the other reference classes here, so two instances with equal fields
 * compare equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class ProjectEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String? =null,
    var displayName: String? =null,
    var entityType: String? =null,
    var hasId: Boolean? = null,
    var id: String? =null
)
