/*
 * Holds six nullable, mutable fields that all default to null, so an instance can be built empty
 * and filled in later; equality and copy cover every field.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class CreatedById(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
