/*
 * Serializable holder of nullable personal, emergency-contact and employment fields for one
 * person. Every property starts as null, and nothing here checks its values, so readers must
 * handle any field being missing.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts

import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference

import java.io.Serializable

class ContactDetail : Serializable
{
    var firstName: String? = null
    var lastName: String? = null
    // The phone number is wrapped in a PrimaryPhone object, unlike the emergency contact number,
    // which is a plain string.
    var primaryPhone: PrimaryPhone? = null
    // Dates are kept as strings, and no format is enforced here.
    var dateOfBirth: String? = null
    var emailAddress: String? = null
    var emergencyContactFirstName: String? = null
    var emergencyContactLastName: String? = null
    var emergencyContactPhoneNumber: String? = null
    var emergencyContactRelationship: String? = null
    var emergencyContactBloodType: String? = null
    var employmentDetailsEmploymentType: Int? = null
    var employmentDetailsJobTitle: String? = null
    var employmentDetailsCompanyName: String? = null
    var employmentDetailsSageCode: String? = null
    var employmentDetailsPayrollNumber: String? = null
    var employmentDetailsStartDate: String? = null
    var employmentDetailsHourlyRate: Double? = null
    var employmentDetailsSalariedRate: Double? = null
    var employmentDetailsCarAllowanceInPounds: Double? = null
    var employmentDetailsWeeklyContractedHours: Double? = null
    var employmentDetailsAgreedRateOfMileageInPence: Double? = null
    var employmentDetailsUnpaidLunchtimeMinutes: Int? = null
    // Related records such as policy, supplier, client, project, office and line manager are held
    // as EntityReference values rather than as full objects.
    var employmentDetailsEmploymentPolicyEntityReference: EntityReference? = null
    var employmentDetailsPaymentType: Int? = null
    var employmentDetailsSupplierEntityReference: EntityReference? = null
    var employmentDetailsClientEntityReference: EntityReference? = null
    var employmentDetailsAllocateAllCostToProjectEntityReference: EntityReference? = null
    var employmentDetailsOfficeEntityReference: EntityReference? = null
    var employmentDetailsLineManagerEntityReference: EntityReference? = null
    var employmentDetailsGenerateTimesheet: Boolean? = null

    // personId is nullable like the rest, so a detail can exist without one.
    var personId: String? = null
}
