/*
 * Mutable set of nullable fields for a new beacon: identifiers, name, location and a distance in
 * meters.
 */
package com.dalnozo.chime.chimesite.model.Domain.Beacons.Models

class AddBeaconCommand {
    var primaryId: String? = null
    var secondaryId: String? = null
    var name: String? = null
    var regardingId: String? = null
    var lonLat: String? = null
    var distanceInMeters: Int? = null
}
