/*
 * Mutable entity reference by id and type with display text; every field is nullable, defaulting
 * to null.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class CreatedByEntityReference (
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
