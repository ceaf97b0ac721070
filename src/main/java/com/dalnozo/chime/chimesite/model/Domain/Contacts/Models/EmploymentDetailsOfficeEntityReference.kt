/*
 * Value record whose fields are all non-null with no defaults, so every constructor argument must
 * be supplied.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class EmploymentDetailsOfficeEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
