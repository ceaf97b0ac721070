/*
 * Immutable record of one clocking history entry, with its times held as strings.
 */
package com.dalnozo.chime.chimesite.model.Domain.Clockings

data class ClockingHistory(
        val projectDisplayName: String,
        val clockInUtc: String,
        val clockOutUtc: String,
        val currentTimeSummary: String,
        val isClockedIn: Boolean)
