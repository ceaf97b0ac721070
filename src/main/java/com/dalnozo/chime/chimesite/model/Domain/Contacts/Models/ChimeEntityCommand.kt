/*
 * Holds one command record as an immutable value: its button text, form and URL, audit fields kept
 * as plain strings, ownership and tag references.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

/**
 * Every property is non-nullable with no default, so each must be supplied, and equality and copy
 * cover all of them, including the tag list.
 */
data class ChimeEntityCommand(
    val archived: Boolean,
    val buttonText: String,
    val commandForm: CommandForm,
    val commandUrl: String,
    val createdById: CreatedByIdX,
    val createdOn: String,
    val deletedById: DeletedByIdX,
    val deletedOn: String,
    val description: String,
    val displayName: String,
    val entityType: String,
    val family: Family,
    val fileAs: String,
    val id: String,
    val migratedFromId: String,
    val migrationDescription: String,
    val modifiedById: ModifiedByIdX,
    val modifiedOn: String,
    val name: String,
    val owningContactEntityReference: OwningContactEntityReferenceX,
    val propertyBag: PropertyBagX,
    val regardingEntityTypeName: String,
    val tagEntityReferences: List<TagEntityReferenceX>
)
