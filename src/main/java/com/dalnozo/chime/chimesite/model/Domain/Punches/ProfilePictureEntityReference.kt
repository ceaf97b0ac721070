/*
 * Entity reference for a profile picture: id, type, display text, plus completeness and id flags.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class ProfilePictureEntityReference(
    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean
)
