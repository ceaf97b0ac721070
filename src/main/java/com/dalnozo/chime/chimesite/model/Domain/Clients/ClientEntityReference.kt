/*
 * Mutable client reference whose nullable id and display name stay unset until assigned after
 * construction, serializable by both kotlinx and Java.
 */
package com.dalnozo.chime.chimesite.model.Domain.Clients

import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference
import kotlinx.serialization.Serializable

@Serializable
class ClientEntityReference : java.io.Serializable, IEntityReference {
    override var id : String? = null
    override var displayName : String? = null

    }
