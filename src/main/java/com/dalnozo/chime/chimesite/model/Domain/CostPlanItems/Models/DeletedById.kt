/*
 * Holds six nullable, mutable fields that all default to null; the data class compares, hashes and
 * copies instances by all six values.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class DeletedById(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
