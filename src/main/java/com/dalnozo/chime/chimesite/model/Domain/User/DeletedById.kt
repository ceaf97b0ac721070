/*
 * Immutable reference value that Gson fills from the deletedById object of the current-user JSON.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class DeletedById (val id:String,
                        val entityType:String,
                        val displayName: String,
                        val description: String,
                        val allDetailsComplete:Boolean,
                        val hasId:Boolean)
