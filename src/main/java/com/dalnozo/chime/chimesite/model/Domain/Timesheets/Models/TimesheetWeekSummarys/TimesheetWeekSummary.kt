/*
 * Holds one week's timesheet summary for one resource as an immutable data class: IDs and names,
 * approval counts and flags, and minute totals, each paired with a summary string.
 */
package com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekSummarys

/**
 * Fields typed Any have no declared structure, so callers must cast days, status or
 * projectApprovals before use.
 */
data class TimesheetWeekSummary (
    val approvalStatus: Int,
    val approvalStatusString: Any,
    val businessWeekId: String,
    val businessWeekName: String,
    val days: Any,
    val hasComments: Boolean,
    val hasFinalApproval: Boolean,
    val id: String,
    val manualCurrentMinutes: Double,
    val manualCurrentMinutesSummary: String,
    val projectApprovals: Any,
    val resourceDisplayName: String,
    val resourceEntityType: String,
    val resourceId: String,
    val resourceName: String,
    val saveMethod: Any,
    val startOfWeek: String,
    val status: Any,
    val timesheetId: String,
    val timesheetName: String,
    val totalApprovalsNeeded: Int,
    val totalCurrentMinutes: Double,
    val totalCurrentMinutesSummary: String
        )
