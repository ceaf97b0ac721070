/*
 * Mutable holder for one person's employment detail values, built with no arguments and filled in
 * property by property; every property is nullable and starts as null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands

/**
 * Because this is a plain class rather than a data class, equality is by identity and there is no
 * generated copy or toString.
 */
class UpdateEmploymentDetailsCommand{
    var personId:String? = null
    var employmentDetailsCompanyName:String? = null
    var employmentDetailsEmploymentType:Int? = null
    var employmentDetailsGenerateTimesheet:Boolean? = null
    var employmentDetailsHourlyRate:Double? = null
    var employmentDetailsJobTitle:String? = null
    var employmentDetailsPaymentType:Int? = null
    var employmentDetailsPayrollNumber:String? = null
    var employmentDetailsUnpaidLunchtimeMinutes:Int? = null
    /**
     * The five reference properties hold whole related-entity objects, and each can be null like
     * the scalar fields.
     */
    var employmentDetailsClientEntityReference: EmploymentDetailsClientEntityReference? = null
    var employmentDetailsEmploymentPolicyEntityReference: EmploymentDetailsEmploymentPolicyEntityReference? = null
    var employmentDetailsLineManagerEntityReference: EmploymentDetailsLineManagerEntityReference? = null
    var employmentDetailsOfficeEntityReference: EmploymentDetailsOfficeEntityReference? = null
    var employmentDetailsSupplierEntityReference: EmploymentDetailsSupplierEntityReference? = null
}
