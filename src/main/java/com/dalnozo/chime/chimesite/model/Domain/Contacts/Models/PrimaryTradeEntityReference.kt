/*
 * Six immutable reference fields in a separate data class, so it never equals the other reference
 * types.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class PrimaryTradeEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
