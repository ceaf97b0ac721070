/*
 * Has the same six fields as the other references, but is a distinct data class, so its instances
 * never equal theirs.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class OwningContactEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
) : java.io.Serializable
