/*
 * The generated equals, hashCode and copy cover all six properties, and because every one defaults
 * to null, a no-argument JVM constructor exists.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class OwningContactEntityReferenceX(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
