/*
 * Holds one form record as mutable, all-nullable properties that default to null, so it can be
 * built empty and filled field by field; nested parts reuse sibling model types.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

/**
 * Generated equals, hashCode, toString and copy cover all 23 properties, and the created, modified
 * and deleted timestamps stay plain strings, unparsed.
 */
data class CommandForm (
    var archived: Boolean? = null,
    var canWithWithEntityTypes: List<String>? = null,
    var createdById: CreatedById? = null,
    var createdOn: String? = null,
    var defaultPageSize: Int? = null,
    var deletedById: DeletedById? = null,
    var deletedOn: String? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var fileAs: String? = null,
    var id: String? = null,
    var isDeleteAllowed: Boolean? = null,
    var migratedFromId: String? = null,
    var migrationDescription: String? = null,
    var modifiedById: ModifiedById? = null,
    var modifiedOn: String? = null,
    var name: String? = null,
    var owningContactEntityReference: OwningContactEntityReference? = null,
    var propertyBag: PropertyBag? = null,
    var saveMethod: Int? = null,
    var sections: List<Section>? = null,
    var tagEntityReferences: List<TagEntityReference>? = null
)
