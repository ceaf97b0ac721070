/*
 * A serializable, mutable holder for the values of one punch.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

import java.io.Serializable

class Punch : Serializable {
    /**
     * Reading any lateinit property before it is assigned throws, so every one must be set first;
     * only isOnline and geoLocation have defaults.
     */
    lateinit var type: String

    lateinit var projectId: String

    lateinit var projectName: String

    lateinit var resourceId: String

    lateinit var method: String

    var isOnline = true
    lateinit var gpsSource: String

    var geoLocation: String? = null
    lateinit var photo: String
    lateinit var ingressDateTime: String
}
