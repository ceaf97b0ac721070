/*
 * Immutable trade reference carrying an id, a type, display text and two flags, all compared for
 * equality.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class TradeEntityReference(val id: String, val entityType: String,
                        val displayName: String, val description: String,
                        val allDetailsComplete: Boolean, val hasId: Boolean)
