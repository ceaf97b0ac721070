/*
 * Immutable resource reference holding an id, a type, a name, a description and two flags, all of
 * which count toward equality.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class ResourceEntityReference(val id: String, val entityType: String,
                           val displayName: String, val description: String,
                           val allDetailsComplete: Boolean, val hasId: Boolean)
