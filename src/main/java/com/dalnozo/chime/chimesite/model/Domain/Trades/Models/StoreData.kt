/*
 * Wraps trade records with a success flag, a total count, totals rows and two empty record types.
 */
package com.dalnozo.chime.chimesite.model.Domain.Trades.Models

data class StoreData (
    var metaRecord: MetaRecord? = null,
    var parentRecord: ParentRecord? = null,
    var records: List<Trade>? = null,
    var success: Boolean? = null,
    var totalCount: Int? = null,
    var totals: List<Total>? = null
)
