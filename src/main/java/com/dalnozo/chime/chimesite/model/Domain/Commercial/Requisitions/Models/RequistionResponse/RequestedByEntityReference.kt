/*
 * As a data class, copy() can change single fields and keep the rest, and every field starts as
 * null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class RequestedByEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String? =null,
    var displayName: String? =null,
    var entityType: String? =null,
    var hasId: Boolean? = null,
    var id: String? =null
)
