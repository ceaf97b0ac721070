/*
 * Holds the same six fields, but as its own type, so it never compares equal to the other two
 * records.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class OwningContactEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
