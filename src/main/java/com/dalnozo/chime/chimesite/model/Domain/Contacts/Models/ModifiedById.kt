/*
 * Has the same six read-only fields as the other references; copy() changes only the chosen
 * fields.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class ModifiedById(
        val allDetailsComplete: Boolean,
        val description: String,
        val displayName: String,
        val entityType: String,
        val hasId: Boolean,
        val id: String
)
