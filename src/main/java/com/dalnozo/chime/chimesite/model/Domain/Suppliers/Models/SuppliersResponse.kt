/*
 * Response wrapping supplier records with a total count, totals rows, a success flag, and meta and
 * parent records.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class SuppliersResponse(
    val metaRecord: MetaRecord,
    val parentRecord: ParentRecord,
    val records: List<SupplierModel>,
    val success: Boolean,
    val totalCount: Int,
    val totals: List<Total>
)
