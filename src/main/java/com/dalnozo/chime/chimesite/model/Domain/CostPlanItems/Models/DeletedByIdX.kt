/*
 * Carries the same six nullable fields as DeletedById, but as a separate data class its instances
 * never equal a DeletedById.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class DeletedByIdX(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
