/*
 * Carries the same six nullable properties, each defaulting to null, as a separate type.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Instances compare equal only when all six properties match.
 */
data class DeletedByIdXXX(
    var allDetailsComplete: Boolean?=null,
    var description: String?=null,
    var displayName: String?=null,
    var entityType: String?=null,
    var hasId: Boolean?=null,
    var id: String?=null
)
