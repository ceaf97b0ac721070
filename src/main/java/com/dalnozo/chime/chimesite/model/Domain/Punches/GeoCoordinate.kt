/*
 * Immutable location reading with position, altitude, both accuracies, speed, course and an
 * isUnknown flag.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class GeoCoordinate(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val horizontalAccuracy: Double,
    val verticalAccuracy: Double,
    val speed: Double,
    val course: Double,
    val isUnknown: Boolean
)
