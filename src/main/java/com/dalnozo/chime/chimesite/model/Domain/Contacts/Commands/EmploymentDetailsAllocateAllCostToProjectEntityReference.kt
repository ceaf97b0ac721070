/*
 * Immutable entity reference holding an id, entity type, display text and two non-null Boolean
 * flags.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands

data class EmploymentDetailsAllocateAllCostToProjectEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
