/*
 * Carries the same six nullable fields as CreatedById, but as a separate data class its values
 * never compare equal to a CreatedById.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class CreatedByIdX(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
