/*
 * Holds one command form record as a mutable data class. Every property is nullable and defaults
 * to null, so an instance can be built with any subset of fields. Nested references and the
 * sections list use other types from the same package.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * As a data class, its equals, hashCode, toString and copy cover every constructor property,
 * including both lists.
 */
data class CommandFormX(
    var archived: Boolean? = null,
    var canWithWithEntityTypes: List<String>? = null,
    var createdById: CreatedByIdXX? = null,
    var createdOn: String? = null,
    var defaultPageSize: Int? = null,
    var deletedById: DeletedByIdXX? = null,
    var deletedOn: String? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var fileAs: String? = null,
    var id: String? = null,
    var isDeleteAllowed: Boolean? = null,
    var migratedFromId: String? = null,
    var migrationDescription: String? = null,
    var modifiedById: ModifiedByIdXX? = null,
    var modifiedOn: String? = null,
    var name: String? = null,
    var owningContactEntityReference: OwningContactEntityReferenceXX? = null,
    var propertyBag: PropertyBagXX? = null,
    var saveMethod: Int? = null,
    var sections: List<SectionX>? = null,
    var tagEntityReferences: List<TagEntityReferenceXX>? = null
)
