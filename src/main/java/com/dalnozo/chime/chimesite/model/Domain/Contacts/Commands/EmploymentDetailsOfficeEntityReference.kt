/*
 * Immutable office reference whose six fields match the line-manager reference in name and order.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands

data class EmploymentDetailsOfficeEntityReference (
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String

)
