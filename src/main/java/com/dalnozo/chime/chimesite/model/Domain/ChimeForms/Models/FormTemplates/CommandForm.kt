/*
 * Holds a form template record as one immutable value: its audit fields, ownership, tags, property
 * bag and ordered list of sections.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

/**
 * Every property is required and non-null, so whatever builds it must supply all of them, and
 * timestamps stay as raw strings.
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
