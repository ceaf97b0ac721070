/*
 * Holds a reference to an entity with its id, type and display text as non-null, read-only values
 * compared by content.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models

data class OwnerEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
