/*
 * Immutable record of two Boolean flags and four strings, compared field by field.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

data class OwnerEntityReference(val allDetailsComplete:Boolean
    ,val description:String
    ,val displayName:String
    ,val entityType:String
    ,val hasId:Boolean
    ,val id:String
)
