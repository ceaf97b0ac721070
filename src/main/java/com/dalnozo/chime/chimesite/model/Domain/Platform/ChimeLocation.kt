/*
 * Holds an optional position fix and formats it either for display or as query parameters.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform

class ChimeLocation {
    var lon: Double? = null
    var lat: Double? = null
    var provider: String? = null
    var accuracy: Float? = null
    var speed: Float? = null
    var speedAccuracyMetersPerSecond: Float? = null
    fun AsString(): String? {
        if (lon != null && lat != null) {
            // Longitude comes first, e.g. lon 2.5 and lat 48.1 give "2.5, 48.1".
            return "$lon, $lat"
        }
        return null
    }

    fun AsProjectString(): String {
        // Unlike AsString there is no null check, so unset values appear as "null".
        return "lon=$lon&lat=$lat"
    }
}
