/*
 * All six fields have null defaults, so Kotlin also generates a no-argument constructor on the
 * JVM, and any field not set stays null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class OrderEntityReference(
    var allDetailsComplete: Boolean?=null,
    var description: String?=null,
    var displayName: String?=null,
    var entityType: String?=null,
    var hasId: Boolean?=null,
    var id: String?=null
)
