/*
 * Same six nullable properties as LastModifiedByEntityReference, but as a separate type, so values
 * of the two never compare equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class ModifiedById(
        var allDetailsComplete: Boolean? = null,
        var description: String?= null,
        var displayName: String?= null,
        var entityType: String?= null,
        var hasId: Boolean?= null,
        var id: String?= null
)
