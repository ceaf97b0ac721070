/*
 * Immutable form of ChimeEntityReference with the same six properties, each one required and
 * non-null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models

data class RequestedByEntityReference(
        val allDetailsComplete: Boolean,
        val description: String,
        val displayName: String,
        val entityType: String,
        val hasId: Boolean,
        val id: String
)
