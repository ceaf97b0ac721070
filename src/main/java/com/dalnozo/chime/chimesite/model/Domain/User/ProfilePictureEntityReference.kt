/*
 * Carries an immutable reference to a profile picture entity; as a data class, its equality and
 * copy cover every constructor field.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

/**
 * allDetailsComplete and hasId are plain stored flags that nothing here computes or checks.
 */
data class ProfilePictureEntityReference(val id: String,
                                         val entityType: String,
                                         val displayName: String,
                                         val description: String,
                                         val allDetailsComplete: Boolean,
                                         val hasId: Boolean)
