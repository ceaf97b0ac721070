/*
 * Bundles a site-note result: note records, total count, totals rows, success flag and linked
 * records.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

data class SiteNoteResults(
    val metaRecord: MetaRecord,
    val parentRecord: ParentRecord,
    val records: List<FieldNoteModel>,
    val success: Boolean,
    val totalCount: Int,
    val totals: List<Total>
)
