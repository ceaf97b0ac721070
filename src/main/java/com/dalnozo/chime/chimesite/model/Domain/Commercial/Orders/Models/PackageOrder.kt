/*
 * Holds one package order as mutable, nullable properties that all start at null, so an instance
 * can be made with no arguments and filled in one property at a time. The class has no methods.
 * Money values such as amount, revisedAmount, adjustmentAmount and costToDate sit side by side,
 * and nothing here derives one from another or checks that they agree.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models

class PackageOrder {
    var currentTotalAmount: Double? = null
    var ownerName: String? = null
    var financeTypeId: String? = null
    var isPaidByCreditCard: Boolean? = null
    var revisedAmount: Double? = null
    var createdById: String? = null
    var orderedBy: String? = null
    var lastModifiedBy: String? = null
    var ownerId: String? = null
    var amount: Double? = null
    var purchaseOrderNumber: String? = null
    var financeTypeName: String? = null
    var adjustmentAmount: Double? = null
    var entityTypeName: String? = null
    var invoicesPaidAmount: Double? = null
    var ownerEntityReference: OwnerEntityReference? = null
    /**
     * Timestamps and dates in this class are plain strings, with no parsing or format check.
     */
    var lastModifiedAt: String? = null
    var supplierId: String? = null
    var displayName: String? = null
    var description: String? = null
    var lastModifiedById: String? = null
    var packageCodeId: String? = null
    var invoicesOustandingAmount: Double? = null
    var deliveryInstructions: String? = null
    var packageName: String? = null
    var createdAt: String? = null
    var createdBy: String? = null
    /**
     * Null here means the list was never set, which is not the same as an empty list of
     * variations.
     */
    var variations: List<Variation>? = null
    var supplierName: String? = null
    var  orderedDate: String? = null
    var projectId: String? = null
    var packageId: String? = null
    var deliveryDate: String? = null
    var placedFromBuyersApp: Boolean? = null
    var liablity: Double? = null
    var id: String? = null
    var packageAllowanceId: String? = null
    var percentageAuthorised: Double? = null
    var packageCodeName: String? = null
    var name: String? = null
    var costToDate: Double? = null
    var archived: Boolean? = null
    var projectName: String? = null
    var invoicesRecievedAmount: Double? = null
    var amountAuthorised: Double? = null
    var packageAllowanceName: String? = null
}
