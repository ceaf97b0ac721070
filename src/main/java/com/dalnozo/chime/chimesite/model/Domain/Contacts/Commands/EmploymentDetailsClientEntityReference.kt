/*
 * Entity reference with six non-null fields, where data-class equality and copy cover every field.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands

data class EmploymentDetailsClientEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
