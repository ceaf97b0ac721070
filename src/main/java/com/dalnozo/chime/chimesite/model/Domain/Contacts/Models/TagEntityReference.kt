/*
 * Holds six read-only fields; as a data class, its equality and hashing compare all six by value.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class TagEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
