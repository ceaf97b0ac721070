/*
 * Declares contact operations as asynchronous calls that hand their results to callbacks instead
 * of returning them. Plain lookups report absence with null. PIN lookup, ID card and auth-token
 * fetches wrap their results in Outcome. The save and set-emergency callbacks carry no data, so
 * callers learn only that the call finished.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts

import android.graphics.Bitmap

import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.CreateContactCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.UpdateEmergencyContactDetailsCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.UpdateEmploymentDetailsCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.UpdatePersonalDetailsCommand
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments.ElectronicDocument

import java.util.ArrayList

interface IContactRepository
{
    fun getProfilePicture(resourceId: String, callback: (Bitmap?) -> Unit)
    fun setEmergencyDetails( emergencyDetails : EmergencyDetails, callback: () -> Unit  )
    // Search hands back an ArrayList of users rather than a nullable value.
    fun search(searchText: String, callback: (ArrayList<User>) -> Unit)
    fun createContact(command: CreateContactCommand, callback: (User?) -> Unit)
    fun getByPin(pin: String, callback: (Outcome<User>) -> Unit)
    fun getById(resourceId: String, callback: (User?) -> Unit)
    fun getContactDetailById(resourceId: String, callback: (ContactDetail?) -> Unit)

    fun getIdCard(resourceId: String, callback: (Outcome<ElectronicDocument>) -> Unit)
    // The callback receives a non-null Bitmap.
    fun setProfilePicture(resourceId: String, profilePicture: Bitmap, callback: (Bitmap) -> Unit)
    fun getAuthToken(url: String, callback: (Outcome<String>) -> Unit)

    //Payroll
    fun savePersonalDetails(command : UpdatePersonalDetailsCommand, callback : () -> Unit)
    fun saveEmploymentDetails(command : UpdateEmploymentDetailsCommand, callback : () -> Unit)
    // Takes a command object, unlike setEmergencyDetails, which takes an EmergencyDetails value.
    fun saveEmergencyContactDetails( command : UpdateEmergencyContactDetailsCommand, callback : () -> Unit)
}
