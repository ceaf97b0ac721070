/*
 * Holds a trade reference with the same six nullable properties as TagEntityReferenceX, all
 * defaulting to null.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class TradeEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
