/*
 * Carries six nullable properties, each null by default, so no argument is required at
 * construction.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Generated equals and copy cover all six constructor properties.
 */
data class DeliveryEntityReference(
    var allDetailsComplete: Boolean?=null,
    var description: String?=null,
    var displayName: String?=null,
    var entityType: String?=null,
    var hasId: Boolean?=null,
    var id: String?=null
)
