/*
 * Holds one project package allowance: an integer amount, integer sums of orders raised and
 * authorised and of invoices received and paid, and the ids and names of its finance type, master
 * package and project.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.ProjectPackages

data class PackageAllowance(
    val amount: Int,
    val financeTypeId: String,
    val financeTypeName: String,
    val id: String,
    val invoicesPaidAmount: Int,
    val invoicesRecievedAmount: Int,
    val masterPackageId: String,
    val masterPackageName: String,
    val masterPackageTypeId: Int,
    val masterPackageTypeName: String,
    val name: String,
    val ordersAuthorisedAmount: Int,
    val ordersRaisedAmount: Int,
    val projectId: String,
    val projectName: String
)
