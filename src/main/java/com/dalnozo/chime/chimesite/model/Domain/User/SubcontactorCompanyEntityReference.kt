/*
 * Holds an immutable, non-null reference to another entity by id, type, display name and
 * description, with generated equality over all six fields.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

/**
 * This class has the same shape as the other entity references but is a separate type, so its
 * instances never compare equal to theirs.
 */
data class SubcontactorCompanyEntityReference(val id: String,
                                              val entityType: String,
                                              val displayName: String,
                                              val description: String,
                                              val allDetailsComplete: Boolean,
                                              val hasId: Boolean)
