package com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models

/**
 * Display details describing a clock status.
 */
data class ClockStatusIndicators(
    val title: String,
    val description: String,
    val ragStatus: Int,
    val icon: String,
    val requiresAction: Boolean,
    val tooltip: String
)
