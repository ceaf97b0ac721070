/*
 * Holds one command record as a flat set of nullable, mutable fields, some of which nest other
 * record types or a list of tag references.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Every property defaults to null, so an instance can be built with no arguments and filled
 * through its setters. Data-class equality, hashCode, toString and copy cover all twenty-four
 * properties. Fields such as createdOn stay plain strings that nothing here parses.
 */
data class ChimeEntityCommandX(
    var archived: Boolean? = null,
    var buttonText: String? = null,
    var commandForm: CommandFormX? = null,
    var commandUrl: String? = null,
    var createdById: CreatedByIdXXX? = null,
    var createdOn: String? = null,
    var deletedById: DeletedByIdXXX? = null,
    var deletedOn: String? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var family: FamilyX? = null,
    var fileAs: String? = null,
    var id: String? = null,
    var isDeleteAllowed: Boolean? = null,
    var migratedFromId: String? = null,
    var migrationDescription: String? = null,
    var modifiedById: ModifiedByIdXXX? = null,
    var modifiedOn: String? = null,
    var name: String? = null,
    var owningContactEntityReference: OwningContactEntityReferenceXXX? = null,
    var propertyBag: PropertyBagXXX? = null,
    var regardingEntityTypeName: String? = null,
    var tagEntityReferences: List<TagEntityReferenceXXX>? = null
)
