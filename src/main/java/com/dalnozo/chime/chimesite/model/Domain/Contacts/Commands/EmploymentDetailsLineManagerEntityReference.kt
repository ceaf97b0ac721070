/*
 * Immutable line-manager reference; being a data class, instances with equal fields are equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands

data class EmploymentDetailsLineManagerEntityReference (
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String

)
