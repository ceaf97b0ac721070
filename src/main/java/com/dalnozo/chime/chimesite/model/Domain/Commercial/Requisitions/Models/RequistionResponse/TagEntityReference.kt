/*
 * Describes an entity reference by id, entity type, display name and description, with hasId and
 * allDetailsComplete flags, each nullable and null by default.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class TagEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
