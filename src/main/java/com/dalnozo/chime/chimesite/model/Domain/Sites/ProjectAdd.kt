package com.dalnozo.chime.chimesite.model.Domain.Sites

import java.io.Serializable

/**
 * Location picked while adding or configuring a site: geoLocation is "lng, lat", address the
 * address summary. Every value stays null until a location is chosen.
 */
class ProjectAdd : Serializable {
    var geoLocation: String? = null
    var lat: Double? = null
    var lng: Double? = null
    var address: String? = null
}
