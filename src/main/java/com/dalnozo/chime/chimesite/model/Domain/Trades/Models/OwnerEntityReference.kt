/*
 * Describes an owner entity by id, type, description and display name; every property defaults to
 * null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Trades.Models

data class OwnerEntityReference (
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
