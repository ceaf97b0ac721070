/*
 * Immutable value shaped like DeletedById, compared field by field through data-class equality.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class DeletedByIdX(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
