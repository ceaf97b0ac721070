/*
 * Bundles optional records, totals, a count and a success flag; every property defaults to null,
 * so a no-argument constructor exists.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class PackageCodesForProjectResponse(
    var metaRecord: MetaRecord? = null,
    var parentRecord: ParentRecord? = null,
    var records: List<PackageCode>? = null,
    var success: Boolean? = null,
    var totalCount: Int? = null,
    var totals: List<Total>? = null
)
