/*
 * Holds one command form's record as a flat set of nullable fields, with audit, ownership, tag and
 * section data kept in nested model types.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Every property is a nullable var that defaults to null, so an empty instance can be built and
 * filled later; the generated equals, hashCode and copy cover all 23 fields, and timestamps such
 * as createdOn stay unparsed strings.
 */
data class CommandForm(
    var archived: Boolean? = null,
    var canWithWithEntityTypes: List<String?>? = null,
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
