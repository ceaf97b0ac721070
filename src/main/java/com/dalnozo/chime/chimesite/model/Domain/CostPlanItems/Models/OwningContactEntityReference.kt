/*
 * Holds an entity reference as six mutable, nullable fields, and the generated equals and hashCode
 * compare all six.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class OwningContactEntityReference(
        var allDetailsComplete: Boolean? = null,
        var description: String? = null,
        var displayName: String? = null,
        var entityType: String? = null,
        var hasId: Boolean? = null,
        var id: String? = null
)
