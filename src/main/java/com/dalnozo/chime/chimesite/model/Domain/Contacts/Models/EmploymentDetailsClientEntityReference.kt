/*
 * Six read-only fields; as a separate data class, it never equals a sibling record holding
 * identical values.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class EmploymentDetailsClientEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
