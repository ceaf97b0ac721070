/*
 * Coordinate pair serializable by kotlinx and Java; private setters leave both null unless set by
 * deserialization or by this class.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites

import kotlinx.serialization.Serializable

@Serializable
class ProjectGeoCoordinate : java.io.Serializable {
    var longitude: Double? = null
        private set
    var latitude: Double? = null
        private set
}
