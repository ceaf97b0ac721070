/*
 * Response shape for an address lookup: matched records, success flag, total count, totals, and
 * meta and parent records.
 */
package com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.Models

data class AddressLookupResult(
    val metaRecord: MetaRecord,
    val parentRecord: ParentRecord,
    val records: List<PostalAddress>,
    val success: Boolean,
    val totalCount: Int,
    val totals: List<Total>
)
