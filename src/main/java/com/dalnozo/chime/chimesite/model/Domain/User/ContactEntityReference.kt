/*
 * Holds an immutable contact entity reference with the same six non-null fields as
 * ClientCompanyEntityReference.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class ContactEntityReference(
        val id: String,
        val entityType: String,
        val displayName: String,
        val description: String,
        val allDetailsComplete: Boolean,
        val hasId: Boolean
)
