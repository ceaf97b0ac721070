/*
 * Immutable value with the same six fields as CreatedByEntityReference, but a distinct type, so
 * the two never compare equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class CreatedById(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
