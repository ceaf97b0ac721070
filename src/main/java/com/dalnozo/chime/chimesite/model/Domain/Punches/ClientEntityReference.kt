/*
 * Immutable client entity reference; hasId is stored as given, not computed from id.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class ClientEntityReference (

    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean
)
