/*
 * Holds a project's position reading as immutable values, with value-based equality, copy and
 * destructuring supplied by the data class.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class ProjectGeoCoordinate(
        val latitude: Double,
        val longitude: Double,
        val altitude: Double,
        val horizontalAccuracy: Double,
        val verticalAccuracy: Double,
        val speed: Double,
        val course: Double,
        val isUnknown: Boolean
)
