/*
 * Immutable command pairing a personId with five emergency contact strings; none are nullable or
 * defaulted.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands

data class UpdateEmergencyContactDetailsCommand(

    val emergencyContactBloodType: String,
    val emergencyContactFirstName: String,
    val emergencyContactLastName: String,
    val emergencyContactPhoneNumber: String,
    val emergencyContactRelationship: String,
    val personId: String

)
