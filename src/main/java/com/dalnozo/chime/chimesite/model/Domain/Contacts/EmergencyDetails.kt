package com.dalnozo.chime.chimesite.model.Domain.Contacts

import java.io.Serializable

/**
 * A contact's emergency contact, as returned by /Contact/GetEmergencyDetails/{id}. Any value may
 * be missing from the response and stay null.
 */
class EmergencyDetails : Serializable {
    var contactName: String? = null
    var relationship: String? = null
    var phoneNumber: String? = null
    var bloodType: String? = null
}
