/*
 * Mutable record for a package code, holding scalar attributes plus nested creator, modifier,
 * trade and owner references, with every property nullable and starting at null. It is a plain
 * class rather than a data class, so equality is by identity, not by field values.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference

class PackageCode : IEntityReference {

    var archived: Boolean? = null
    var code: String? = null
    var createdAt: String? = null
    var description: String? = null
    /**
     * displayName and id are the two members that override IEntityReference properties, and every
     * other field belongs to this class alone.
     */
    override var displayName: String? = null
    var entityType: String? = null
    override var id: String? = null
    var name: String? = null
    var viewState: String? = null
    var isNew: Boolean? = null
    var entityUpdateCommand: String? = null
    var lastModifiedAt: String? = null
    var isDeleteAllowed: Boolean? = null
    var isTradeCode: Boolean? = null
    var tagIds: List<String>? = null
    var chimeEntityCommands: List<ChimeEntityCommand>? = null
    var createdByEntityReference: CreatedByEntityReference? = null
    var lastModifiedByEntityReference: LastModifiedByEntityReference? = null
    var tradeEntityReference: TradeEntityReference? = null
    var entityUpdateCommandCfg: EntityUpdateCommandCfg? = null
    var ownerEntityReference: OwnerEntityReference? = null

}
