/*
 * Holds one trade record as a mutable data object whose every field is nullable and defaults to
 * null, so an empty or partial record can be built with no arguments.
 */
package com.dalnozo.chime.chimesite.model.Domain.Trades.Models

import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference

/**
 * Only displayName and id are overridden for IEntityReference; timestamps stay as raw strings, and
 * data-class equality compares every field, including the methodStatementIds list by its contents.
 */
data class Trade(
    var archived: Boolean? = null,
    var createdAt: String? = null,
    var createdBy: String? = null,
    var createdById: String? = null,
    var description: String? = null,
    override var displayName: String? = null,
    var entityTypeName: String? = null,
    override var id: String? = null,
    var lastModifiedAt: String? = null,
    var lastModifiedBy: String? = null,
    var lastModifiedById: String? = null,
    var methodStatementIds: List<String>? = null,
    var name: String? = null,
    var ownerEntityReference: OwnerEntityReference? = null,
    var ownerId: String? = null,
    var ownerName: String? = null,
    var tradeManagerEntityReference: TradeManagerEntityReference? = null,
    var tradeManagerId: String? = null,
    var tradeManagerName: String? = null
) : IEntityReference
