/*
 * Wraps a list of allowance rows with a success flag, a total count and rows of totals.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.ProjectPackages

data class PackageAllowances(
    val metaRecord: MetaRecord,
    val parentRecord: ParentRecord,
    val records: List<PackageAllowance>,
    val success: Boolean,
    val totalCount: Int,
    val totals: List<Total>
)
