/*
 * Repeats ModifiedById's six properties as a distinct type; a copy() call keeps the type while
 * replacing only the named values.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class ModifiedByIdX(
        var allDetailsComplete: Boolean? = null,
        var description: String?= null,
        var displayName: String?= null,
        var entityType: String?= null,
        var hasId: Boolean?= null,
        var id: String?= null
)
