/*
 * Immutable record of six entity-reference fields, whose generated equals and hashCode compare
 * every field.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class OwnerEntityReferenceX(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
