/*
 * Has the same six-field reference shape as CreatedById, as a distinct Java-serializable type.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class LogoEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
) : java.io.Serializable
