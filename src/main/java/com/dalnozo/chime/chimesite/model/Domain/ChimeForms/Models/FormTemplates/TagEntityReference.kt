/*
 * Has the same six fields as OwningContactEntityReferenceX, but as its own type, so an instance is
 * never equal to one of those.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class TagEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
