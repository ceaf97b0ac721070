/*
 * Same shape as ClientEntityReference but a distinct type, so instances of the two never compare
 * equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class ClockingEntityReference (

    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean
)
