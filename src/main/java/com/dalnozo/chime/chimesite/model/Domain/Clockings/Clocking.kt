/*
 * Holds one clock-in/clock-out record, covering times, GPS positions, geofence distances,
 * face-match scores, status indicators and entity references, in a class both
 * kotlinx.serialization and java.io.Serializable accept, with every property defaulted so absent
 * input fields still yield an instance.
 */
package com.dalnozo.chime.chimesite.model.Domain.Clockings

import com.dalnozo.chime.chimesite.model.Domain.Platform.ResourceEntityReference
import com.dalnozo.chime.chimesite.model.Domain.Sites.ProjectGeoCoordinate
import kotlinx.serialization.Serializable

/**
 * Both serialization mechanisms apply, so referenced types like Indicators and
 * ResourceEntityReference must support them too.
 */
@Serializable
class Clocking : java.io.Serializable {

    /**
     * Val properties with initializers can't be reassigned by Kotlin code; their values come from
     * deserialization.
     */
    val entityType: String? = null
    val currentTime: String? = null

    val clockIn: String? = null
    val clockOut: String? = null
    val clockInGpsSource: String? = null
    val clockOutGpsSource: String? = null
    /**
     * Flags default to false rather than null, so a missing flag reads as not clocked in and not
     * outside the geofence.
     */
    val isClockedIn: Boolean = false
    val isClockInOutsideGeoFence: Boolean = false
    val isClockOutOutsideGeoFence: Boolean = false
    val isAutoClockOut: Boolean = false


    val clockInLat: Double? = null
    val clockInLng: Double? = null
    val clockOutLat: Double? = null
    val clockOutLng: Double? = null
    val clockInDistanceFromProjectSiteInMetres: Double? = null
    val clockOutDistanceFromProjectSiteInMetres: Double? = null
    val projectSiteGeofenceRadiusInMetres: Double? = null

    val clockInPercentageFaceMatch100: Double? = null
    val clockOutPercentageFaceMatch100: Double? = null


    /**
     * Lists start empty instead of null, so callers can iterate without null checks.
     */
    val clockInStatusIndicators: ArrayList<Indicators> = ArrayList()
    val clockOutStatusIndicators: ArrayList<Indicators> = ArrayList()

    val resourceEntityReference: ResourceEntityReference = ResourceEntityReference()
    val projectEntityReference: ResourceEntityReference = ResourceEntityReference()
    val clockInPhotoEntityReference: ResourceEntityReference = ResourceEntityReference()
    val clockOutPhotoEntityReference: ResourceEntityReference = ResourceEntityReference()

    val projectGeoCoordinate: ProjectGeoCoordinate = ProjectGeoCoordinate()


    /**
     * Unlike the fields above, these flags are var, so code can change them after an instance
     * exists.
     */
    var isBeaconClockingInOutEnabled :Boolean = false
    var isQrCodeClockingInOutEnabled :Boolean = false
    var isListSelectionClockingInOutEnabled :Boolean = false
}
