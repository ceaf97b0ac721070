/*
 * Pairs a nullable id and name, both defaulting to null, compared by value.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class Family(
    var id: String? = null,
    var name: String? = null
)
