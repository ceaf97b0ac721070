/*
 * Immutable entity reference; both flags are stored as given, never computed from id.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

data class ClientEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
