/*
 * Has the same six fields as TagEntityReference but is a distinct type, so instances of the two
 * never compare equal.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class TagEntityReferenceX(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
