/*
 * Groups a list of package orders with a success flag, a total count and rows of totals; every
 * property is required and read-only.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models

data class PackageOrders (
    val metaRecord: MetaRecord,
    val parentRecord: ParentRecord,
    val packageOrders: List<PackageOrder>,
    val success: Boolean,
    val totalCount: Int,
    val totals: List<Total>)
