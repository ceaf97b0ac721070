/*
 * Stores both lon and lng, which nothing here keeps equal; isPopulated is stored, not derived.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class GeoCoding (

    val lon: Double,
    val lng: Double,
    val lat: Double,
    val isPopulated: Boolean
)
