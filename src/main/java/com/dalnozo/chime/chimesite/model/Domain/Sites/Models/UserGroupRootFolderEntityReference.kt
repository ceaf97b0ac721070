/*
 * Immutable entity reference; as a data class, equality compares all six properties.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

data class UserGroupRootFolderEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
