/*
 * Immutable tag reference whose generated equality and hashing compare all six properties.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class TagEntityReferences(
    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean

)
