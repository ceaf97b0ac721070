/*
 * Pairs a row label with the list of fields in that row.
 */
package com.dalnozo.chime.chimesite.model.Domain.Trades.Models

data class Total (
    var fields: List<Field>? = null,
    var rowLabel: String? = null
)
