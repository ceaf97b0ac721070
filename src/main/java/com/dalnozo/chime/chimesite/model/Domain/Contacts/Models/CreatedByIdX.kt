/*
 * Immutable value shaped like CreatedById; the constructor requires every field to be non-null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class CreatedByIdX(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
