/*
 * Holds an immutable reference to a client company entity, and every field is non-null.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class ClientCompanyEntityReference(
        val id: String,
        val entityType: String,
        val displayName: String,
        val description: String,
        val allDetailsComplete: Boolean,
        val hasId: Boolean
)
