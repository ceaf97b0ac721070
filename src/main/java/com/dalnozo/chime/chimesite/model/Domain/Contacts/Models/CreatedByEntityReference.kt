/*
 * Immutable value holding six reference fields, with equality and copy generated from all of them.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class CreatedByEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
