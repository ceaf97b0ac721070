/*
 * Immutable six-field record; generated equals, hashCode and copy cover every property, and none
 * accepts null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

data class RegardingEntityReference(val allDetailsComplete:Boolean
    ,val description:String
    ,val displayName:String
    ,val entityType:String
    ,val hasId:Boolean
    ,val id:String
                                    )
