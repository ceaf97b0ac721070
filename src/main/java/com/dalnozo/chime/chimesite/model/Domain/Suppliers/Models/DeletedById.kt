/*
 * Shares CreatedById's six fields but is a separate type, so the two aren't interchangeable.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class DeletedById(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
) : java.io.Serializable
