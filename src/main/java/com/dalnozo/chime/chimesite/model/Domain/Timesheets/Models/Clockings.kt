/*
 * Holds one clock-in and clock-out pair for a project as an immutable record, keeping raw and
 * rounded times, distances, match scores, status indicator lists and warning flags side by side.
 */
package com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models

/**
 * Being a data class, equals, hashCode and copy are generated from every constructor property, so
 * two records with identical fields compare equal; times appear both as strings and as numeric
 * minute values.
 */
data class Clockings(val id: String, val projectId: String, val projectName: String,
                      val clockInLocal: String, val clockInDistanceFromProjectSiteInMetres: Double, val clockInFaceMatchPercentage: Double,
                      val clockOutLocal: String, val clockOutDistanceFromProjectSiteInMetres: Double, val clockOutFaceMatchPercentage: Double,
                      val clockInStatusIndicators: List<ClockStatusIndicators>, val clockOutStatusIndicators: List<ClockStatusIndicators>,
                      val clockInRoundedLocal: String, val clockInMinutesFromMidnight: Double, 
                      val clockOutRoundedLocal: String, val clockOutMinutesFromMidnight: Double, val clockOutRoundedMinutesFromMidnight: Double,
                      val totalClockedMinutes: Double, val totalClockedMinutesRounded: Double,
                      val totalClockedMinutesSummary: String, val totalClockedMinutesRoundedSummary: String,
                      val isAutoClockout: Boolean, val isNightShiftClocking: Boolean, val isClockInOutsideGeoFence: Boolean,
                      val isClockOutOutsideGeoFence: Boolean, val haveWarningsBeenAcknowledged: Boolean)
