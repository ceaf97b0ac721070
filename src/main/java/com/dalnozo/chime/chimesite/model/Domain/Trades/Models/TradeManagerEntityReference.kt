/*
 * Describes the trade manager a Trade refers to; every field is nullable and defaults to null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Trades.Models

data class TradeManagerEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
