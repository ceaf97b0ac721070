/*
 * The fields are var, so equals and hashCode use their current values. Changing a field after
 * adding an instance to a hash set can make it unfindable there.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class OwnerEntityReference(
    var allDetailsComplete: Boolean?=null,
    var description: String?=null,
    var displayName: String?=null,
    var entityType: String?=null,
    var hasId: Boolean?=null,
    var id: String?=null
)
