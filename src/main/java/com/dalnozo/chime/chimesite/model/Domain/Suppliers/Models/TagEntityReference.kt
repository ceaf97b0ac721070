/*
 * Tag reference with the same six fields as the other entity references here.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class TagEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
) : java.io.Serializable
