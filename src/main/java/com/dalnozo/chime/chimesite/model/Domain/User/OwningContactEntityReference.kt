/*
 * Holds an immutable, non-null reference to an owning contact entity, with generated equality over
 * all six fields.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

/**
 * hasId is stored as given and is never derived from id here.
 */
data class OwningContactEntityReference(val id: String,
                                        val entityType: String,
                                        val displayName: String,
                                        val description: String,
                                        val allDetailsComplete: Boolean,
                                        val hasId: Boolean)
