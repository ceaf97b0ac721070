/*
 * Immutable value type for a command form record: audit ids and timestamps (kept as unparsed
 * strings), display text, paging and save settings, and nested sections and tag references.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

/**
 * As a data class, equality, hashCode and copy cover every constructor property, including the
 * nested lists.
 */
data class CommandForm(
    val archived: Boolean,
    val canWithWithEntityTypes: List<String>,
    val createdById: CreatedById,
    val createdOn: String,
    val defaultPageSize: Int,
    val deletedById: DeletedById,
    val deletedOn: String,
    val description: String,
    val displayName: String,
    val entityType: String,
    val fileAs: String,
    val id: String,
    val migratedFromId: String,
    val migrationDescription: String,
    val modifiedById: ModifiedById,
    val modifiedOn: String,
    val name: String,
    val owningContactEntityReference: OwningContactEntityReference,
    val propertyBag: PropertyBag,
    val saveMethod: Int,
    val sections: List<Section>,
    val tagEntityReferences: List<TagEntityReference>
)
