/*
 * Has the same fields as OwningContactEntityReference but is a distinct data class, so instances
 * of the two never compare equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class OwningContactEntityReferenceX(
        var allDetailsComplete: Boolean? = null,
        var description: String? = null,
        var displayName: String? = null,
        var entityType: String? = null,
        var hasId: Boolean? = null,
        var id: String? = null
)
