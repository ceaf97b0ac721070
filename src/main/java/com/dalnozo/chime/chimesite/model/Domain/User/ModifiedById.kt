/*
 * Same shape as DeletedById, filled from the current-user JSON's modifiedById field.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class ModifiedById (val id:String,
                    val entityType:String,
                    val displayName: String,
                    val description: String,
                    val allDetailsComplete:Boolean,
                    val hasId:Boolean)
