/*
 * Describes an entity reference with six nullable properties; equality comes from all six values,
 * so two instances built from the same data compare equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class LastModifiedByEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String?= null,
    var displayName: String?= null,
    var entityType: String?= null,
        var hasId: Boolean?= null,
    var id: String?= null
)
