/*
 * A serializable beacon record in which every field is nullable, so fields missing from a JSON
 * reply arrive as null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Beacons

import com.dalnozo.chime.chimesite.model.Domain.Platform.RegardingEntityReference

import java.io.Serializable

data class BeaconModel(
        val id:String?,
        val primaryId: String?,
        val displayName: String?,
        val distanceInMeters:Double?,
        val regardingEntityReference: RegardingEntityReference?): Serializable
