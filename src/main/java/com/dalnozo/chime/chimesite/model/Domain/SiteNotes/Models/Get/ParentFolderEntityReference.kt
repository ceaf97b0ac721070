/*
 * Carries the same six reference fields as OwnerEntityReference, but as a java.io.Serializable
 * data class.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

data class ParentFolderEntityReference(
        val allDetailsComplete: Boolean,
        val description: String,
        val displayName: String,
        val entityType: String,
        val hasId: Boolean,
        val id: String
) : java.io.Serializable
