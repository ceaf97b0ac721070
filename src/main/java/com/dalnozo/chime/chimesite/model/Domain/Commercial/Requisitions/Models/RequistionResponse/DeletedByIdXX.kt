/*
 * Carries six nullable properties, all defaulting to null, so an instance can be built empty and
 * filled later.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Being a data class, equals, hashCode and copy all use these six properties.
 */
data class DeletedByIdXX(
    var allDetailsComplete: Boolean?=null,
    var description: String?=null,
    var displayName: String?=null,
    var entityType: String?=null,
    var hasId: Boolean?=null,
    var id: String?=null
)
