/*
 * Holds a punch record as a flat set of mutable, nullable properties that all start at null, so a
 * value left unset reads as null instead of throwing like the lateinit fields of Punch. Nested
 * values are grouped into ProjectGeoCoordinate and other reference types, while times and codes
 * are kept raw as strings and integers. It has no behaviour; callers fill and read it directly.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

class PunchResposne {
    /**
     * Coded values such as this one, direction, gpsType, punchType and status are raw Int? with no
     * mapping to meanings here, so interpreting them rests with the caller.
     */
    var contactType: Int? = null
    var description: String? = null
    var entityType: String? = null
    var name: String? = null
    var fileAs: String? = null
    var displayName: String? = null
    var direction: Int? = null
    var gpsType: Int? = null
    /**
     * Nullable Booleans have three states: null means no value was set, and callers must handle it
     * apart from false.
     */
    var isProjectLocationAndGeofenceSet: Boolean? = null
    var isProjectLocationSet: Boolean? = null
    /**
     * The coordinate object as a whole may be null, but once present every field inside it is a
     * non-null Double or Boolean.
     */
    var projectGeoCoordinate: ProjectGeoCoordinate? = null
    var isProjectGeofenceSet: Boolean? = null
    var distanceOutsideGeoFence: Double? = null
    var distanceOutsideGeoFenceDescription: String? = null
    var deviceId: String? = null
    var gpsSource: String? = null
    /**
     * These timestamps are plain strings and are not parsed or checked here, so format errors
     * appear only where they are read.
     */
    var ingressDateTime: String? = null
    var manualDateTime: String? = null
    var platformDateTime: String? = null
    var currentPunchDateTime: String? = null
    var roundedPunchDateTime: String? = null
    var applicationClockingId: String? = null
    var id: String? = null
    var method: String? = null
    var punchType: Int? = null
    var status: Int? = null
    var reason: String? = null
    var isPunchedBySomeoneElse: Boolean? = null
    var isContact: Boolean? = null
    var isTimecardPunch: Boolean? = null
    var isAuthorised: Boolean? = null
    var isLastKnownMobileLocation: Boolean? = null
    var isNoGps: Boolean? = null
    var isLiveGps: Boolean? = null
    var isPunchOut: Boolean? = null
    var hasPhoto: Boolean? = null
    var isPlatformPunch: Boolean? = null
    var geoCoordinate: GeoCoordinate? = null
    var geoCoding: GeoCoding? = null
    var distanceFromSiteDescription: String? = null
    var canRunFaceMatch: Boolean? = null
    var faceMatchPercentage100: Double? = null
    var faceMatchPercentage: Double? = null
    var clockingEntityReference: ClockingEntityReference? = null
    var photoEntityReference: PhotoEntityReference? = null
    var projectEntityReference: ProjectEntityReference? = null
    var isOutsideGeoFence: Boolean? = null
    var profilePictureEntityReference: ProfilePictureEntityReference? = null
    var profilePictureData: String? = null
    var isvaridPunchMethod: Boolean? = null
    var geoLocation: String? = null
    /**
     * A list of any length; nothing here enforces two entries or their order.
     */
    var lonLat: List<Double>? = null
    var distanceFromProjectSiteInMetres: Double? = null
    var projectSiteGeofenceRadiusInMetres: Double? = null
    var distanceFromBeaconInMeters: Double? = null
    var isOnlinePunch: Boolean? = null
    var resourceEntityReference: ResourceEntityReference? = null
    var softwareApplicationName: String? = null
    var softwareApplicationVersion: String? = null
    var softwareApplicationId: String? = null
    var isAutoPunchOut: Boolean? = null
    var isLastKnownLocation: Boolean? = null
}
