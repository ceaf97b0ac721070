/*
 * Plain value holder in which hasId is stored on its own and is not derived from id.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class EmploymentDetailsEmploymentPolicyEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
