/*
 * Holds one project site's details (location, geofence sizes and which clocking-in/out methods are
 * allowed) as mutable properties, serializable through both kotlinx.serialization and Java
 * serialization.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites

import com.dalnozo.chime.chimesite.model.Domain.Clients.ClientEntityReference
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference
import kotlinx.serialization.Serializable

@Serializable
class Project : java.io.Serializable, IEntityReference {
    override var id: String = ""
    override val displayName: String = ""
    var name: String? = ""
    var number: String? = null
    /**
     * Coordinates are kept as nullable strings, not numbers.
     */
    var siteLatitude: String? = null
    var siteLongitude: String? = null
    var ref: String? = null
    var projectManagerName: String? = null
    var projectManagerId: String? = null
    var projectGeofence: Int? = null
    var siteGeofenceRadiusInMetres: Int? = null
    var projectTypeName: String? = null
    var statusName: String? = null
    var siteAddressSummary: String? = null
    var distanceFromPointInMeters: Double? = null
    /**
     * Each clocking option defaults to false, so it stays off unless set.
     */
    var isClockingInOutEnabled: Boolean = false
    var isAllowOnlyInsideGeoFenceEnabled: Boolean = false
    var isQrCodeClockingInOutEnabled: Boolean = false
    var isBeaconClockingInOutEnabled: Boolean = false
    var isListSelectionClockingInOutEnabled: Boolean = false
    var clientEntityReference: ClientEntityReference? = null


    /**
     * Only constructor; every property starts at its declared default and is filled afterwards by
     * assignment or deserialization.
     */
    constructor(){}

}
