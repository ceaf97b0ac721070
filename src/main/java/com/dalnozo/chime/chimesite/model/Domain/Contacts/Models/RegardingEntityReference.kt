/*
 * Immutable six-field reference record with value equality, kept distinct from the postal and
 * trade reference types.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class RegardingEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
