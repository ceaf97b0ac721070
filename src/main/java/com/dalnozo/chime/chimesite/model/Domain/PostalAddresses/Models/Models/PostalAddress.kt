/*
 * Holds one postal address with its summaries, postcode, coordinates and source; hasGeoCoordinates
 * and hasPostcode are stored as given, never derived from lat, lon or postCode.
 */
package com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.Models

data class PostalAddress (

    val addressCount: Int,
    val addressSummary: String,
    val fullAddressSummary: String,
    val hasGeoCoordinates: Boolean,
    val hasPostcode: Boolean,
    val id: String,
    val isChimeAddress: Boolean,
    val lat: Double,
    val lon: Double,
    val originalSource: String,
    val postCode: String,
    val source: String,
    val type: String
)
