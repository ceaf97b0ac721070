/*
 * Immutable value with the same six fields; hasId is stored as given and is never derived from id.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class DeletedById(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
