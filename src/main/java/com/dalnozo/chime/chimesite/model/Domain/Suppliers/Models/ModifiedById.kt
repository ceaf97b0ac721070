/*
 * Entity reference with type, id, display text and two flags, where data class equality compares
 * all six fields.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class ModifiedById(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
) : java.io.Serializable
