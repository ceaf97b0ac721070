/*
 * Read-only six-field record; a changed instance comes from copy(...), since vals cannot be
 * reassigned.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class EmploymentDetailsLineManagerEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
