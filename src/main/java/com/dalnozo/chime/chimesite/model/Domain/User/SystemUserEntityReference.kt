/*
 * Immutable entity reference: id, type and display text, plus two stored boolean flags.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class SystemUserEntityReference(
    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean

)
