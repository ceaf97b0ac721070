/*
 * Wraps a list of weekly timesheet summaries with a success flag, a count and untyped metadata.
 */
package com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekSummarys

data class TimesheetWeekSummaryResult (
    val metaRecord: Any,
    val parentRecord: Any,
    val records: List<TimesheetWeekSummary>,
    val success: Boolean,
    val totalCount: Int,
    val totals: Any
        )
