/*
 * Holds one entity command's descriptive, audit and ownership properties as a single immutable
 * value, with the related records kept in their own types.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

/**
 * Every property is a non-nullable val, so each one must be given at construction. Data-class
 * equality compares all of them, and the tag reference list is compared element by element.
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
