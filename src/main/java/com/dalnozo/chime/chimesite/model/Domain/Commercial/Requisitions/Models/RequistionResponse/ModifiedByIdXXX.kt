/*
 * Has the same six fields as ModifiedByIdXX. Data-class equality compares all six, so two
 * instances are equal only when every field matches.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class ModifiedByIdXXX(
    var allDetailsComplete: Boolean?=null,
    var description: String?=null,
    var displayName: String?=null,
    var entityType: String?=null,
    var hasId: Boolean?=null,
    var id: String?=null
)
