/*
 * Immutable supplier reference with the same six fields, each one part of its generated equality
 * and copy.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class SupplierEntityReference( val id: String, val entityType: String,
                            val displayName: String, val description: String,
                            val allDetailsComplete: Boolean, val hasId: Boolean)
