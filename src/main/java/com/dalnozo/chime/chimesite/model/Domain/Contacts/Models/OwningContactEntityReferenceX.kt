/*
 * Same field set again, and every property is a val, so changing one means calling copy(), which
 * keeps the other fields.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class OwningContactEntityReferenceX(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
