/*
 * Same six fields as ClientEntityReference but a separate type, so instances of the two never
 * compare equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

data class CreatedByContactEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
