/*
 * Immutable six-field value record; Kotlin derives equals, hashCode, toString and copy from all
 * six.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class EmploymentDetailsAllocateAllCostToProjectEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
