package com.dalnozo.chime.chimesite.model.Domain.Clients

import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so either may be absent when deserializing.
 */
@Serializable
class ClientEntityReference : java.io.Serializable {
    var id : String? = null
    var displayName : String? = null

    }
