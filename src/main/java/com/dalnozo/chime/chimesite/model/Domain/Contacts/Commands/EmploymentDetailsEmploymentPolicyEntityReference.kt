/*
 * Six-field non-null entity reference; because the reference types are separate classes,
 * references of different kinds never compare equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands

data class EmploymentDetailsEmploymentPolicyEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
