/*
 * Invitation response envelope holding a success flag, a message and a DataService payload.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess

import kotlinx.serialization.Serializable

@Serializable
data class RegistryInvitation (
    val success: Boolean,
    val message: String,
    var data: DataService
)
