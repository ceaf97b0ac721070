/*
 * Carries a reference with id, entity type, names and two flags, Java-serializable.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class CreatedById(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
) : java.io.Serializable
