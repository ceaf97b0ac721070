/*
 * Holds one procurement item as a plain mutable record: its identity, names, audit timestamps kept
 * as unparsed strings, links to related order, delivery, quote request and requisition entities,
 * and requested, ordered and delivered quantities. Every property is nullable and defaults to
 * null, so an instance can be built with no arguments and filled in field by field.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * As a data class, equals, hashCode, toString and copy cover all 26 properties; because they are
 * all var, changing one after storing the instance in a hash-based set or map changes its hash
 * code.
 */
data class ProcurementItem (
        var archived: Boolean? = null,
        var chimeEntityCommands: List<ChimeEntityCommandX>? = null,
        var createdAt: String? = null,
        var createdByEntityReference: CreatedByEntityReferenceX? = null,
        var deliveryEntityReference: DeliveryEntityReference? = null,
        var description: String? = null,
        var displayName: String? = null,
        var entityType: String? = null,
        var entityUpdateCommand: String? = null,
        var entityUpdateCommandCfg: EntityUpdateCommandCfgX? = null,
        var id: String? = null,
        var isDeleteAllowed: Boolean? = null,
        var isNew: Boolean? = null,
        var lastModifiedAt: String? = null,
        var lastModifiedByEntityReference: LastModifiedByEntityReferenceX? = null,
        var name: String? = null,
        var orderEntityReference: OrderEntityReference? = null,
        var ownerEntityReference: OwnerEntityReferenceX? = null,
        var quantityDelivered: Int? = null,
        var quantityOrdered: Int? = null,
        var quantityRequested: Int? = null,
        var quoteRequestEntityReference: QuoteRequestEntityReference? = null,
        var quoteRequestIdentifier: Int? = null,
        var requisitionEntityReference: RequisitionEntityReference? = null,
        var tagIds: List<String>? = null,
        var viewState: String? = null
)
