/*
 * Carries one timesheet day as immutable data: its clockings, minute totals split into standard,
 * night and overtime, their text summaries, and flags for final approval and auto clock-out.
 */
package com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models

/**
 * Every field is a val, so a changed day has to be built with copy().
 */
data class Days (
    val id: String,

    val date: String,

    val currentStandardMinutes: Double,
    val currentNightMinutes: Double,
    val currentOvertimeMinutes: Double,

    val clockings: List<Clockings>,

    val clockingsTotalMinuteSummaryOverride: String,

    val hasFinalApproval: Boolean,

    val dayOfWeek: String,

    val currentMinutes: Double,
    val currentMinutesSummary: String,

    val hasAutoClockoutClocking: Boolean,

    val clockingsTotalMinutes: Double,

    val clockingsTotalMinutesSummary: String
)
