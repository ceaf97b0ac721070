/*
 * Per-user record pairing a resource id with clock-in status, serializable through
 * kotlinx.serialization but not Java serialization.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts

import com.dalnozo.chime.chimesite.model.Domain.Clockings.ClockInStatus
import kotlinx.serialization.Serializable

@Serializable
class UserData {
    var resourceId: String? = null
    /**
     * Starts as "N/A" rather than null, unlike the other fields.
     */
    var name: String? = "N/A"
    var clockInStatus: ClockInStatus? = null
    var hePassportId: String? = null
}
