/*
 * Carries form template records plus metadata; totalCount is stored separately, not computed from
 * records.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class ChimeFormTemplatesResponse(
    val metaRecord: MetaRecord,
    val parentRecord: ParentRecord,
    val records: List<ChimeFormTemplateModel>,
    val success: Boolean,
    val totalCount: Int,
    val totals: List<Total>
)
