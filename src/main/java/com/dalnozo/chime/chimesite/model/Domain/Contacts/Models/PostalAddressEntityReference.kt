/*
 * Immutable record of six reference fields; data class equality compares all six values.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class PostalAddressEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
