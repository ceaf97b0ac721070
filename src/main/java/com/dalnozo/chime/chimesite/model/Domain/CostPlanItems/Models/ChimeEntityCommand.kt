/*
 * Holds one command entity's fields in a mutable record whose every property is nullable and
 * defaults to null, so an instance can be built with no arguments and filled in later.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

/**
 * Equality, hashCode and copy come from these constructor properties, so mutating one after
 * hashing an instance changes its hash.
 */
data class ChimeEntityCommand(
    var archived: Boolean? = null,
    var buttonText: String? = null,
    var commandForm: CommandForm? = null,
    var commandUrl: String? = null,
    var createdById: CreatedByIdX? = null,
    var createdOn: String? = null,
    var deletedById: DeletedByIdX? = null,
    var deletedOn: String? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var family: Family? = null,
    var fileAs: String? = null,
    var id: String? = null,
    var isDeleteAllowed: Boolean? = null,
    var migratedFromId: String? = null,
    var migrationDescription: String? = null,
    var modifiedById: ModifiedByIdX? = null,
    var modifiedOn: String? = null,
    var name: String? = null,
    var owningContactEntityReference: OwningContactEntityReferenceX? = null,
    var propertyBag: PropertyBagX? = null,
    var regardingEntityTypeName: String? = null,
    var tagEntityReferences: List<TagEntityReferenceX>? = null
)
