/*
 * Holds the same six fields as OwnerEntityReference, but as a distinct type its values never equal
 * those.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

data class PostalAddressEntityReference(val allDetailsComplete:Boolean
    ,val description:String
    ,val displayName:String
    ,val entityType:String
    ,val hasId:Boolean
    ,val id:String
)
