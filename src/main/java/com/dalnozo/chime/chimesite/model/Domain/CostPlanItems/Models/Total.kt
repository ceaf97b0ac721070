/*
 * Pairs an optional row label with an optional list of Field values.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class Total(
    var fields: List<Field>? = null,
    var rowLabel: String? = null
)
