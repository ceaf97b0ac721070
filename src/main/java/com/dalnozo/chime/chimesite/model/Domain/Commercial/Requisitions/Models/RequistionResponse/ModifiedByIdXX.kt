/*
 * Holds six nullable, mutable fields that each default to null, so an instance can be built with
 * no arguments and filled in later.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class ModifiedByIdXX(
    var allDetailsComplete: Boolean?=null,
    var description: String?=null,
    var displayName: String?=null,
    var entityType: String?=null,
    var hasId: Boolean?=null,
    var id: String?=null
)
