/*
 * Holds one form template record as immutable values. Being a Kotlin data class, it gets
 * structural equality, hashing and copy(), so changing a field means making a new instance with
 * copy().
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference

/**
 * Only id and displayName are overrides, so these two fields are what IEntityReference needs;
 * saveMethod and saveMethodName are separate fields, and nothing here keeps them in step.
 */
data class ChimeFormTemplateModel(
    val archived: Boolean,
    val chimeEntityCommands: List<ChimeEntityCommand>,
    val createdAt: String,
    val createdByEntityReference: CreatedByEntityReference,
    val description: String,
    override val displayName: String,
    val entityType: String,
    val entityUpdateCommand: String,
    val entityUpdateCommandCfg: EntityUpdateCommandCfg,
    override val id: String,
    val isNew: Boolean,
    val lastModifiedAt: String,
    val lastModifiedByEntityReference: LastModifiedByEntityReference,
    val name: String,
    val ownerEntityReference: OwnerEntityReference,
    val saveMethod: Int,
    val saveMethodName: String,
    val sections: List<SectionX>,
    val tagIds: List<String>,
    val viewState: String
) : IEntityReference
