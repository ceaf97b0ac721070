/*
 * Callback-based contract for finding and adding beacons: lookups return a model or a list, and
 * adding signals completion without passing a value.
 */
package com.dalnozo.chime.chimesite.model.Domain.Beacons

import com.dalnozo.chime.chimesite.model.Domain.Beacons.Models.AddBeaconCommand

interface IBeaconRepository {
    fun GetByPrimaryId(primaryId:String, callback:((BeaconModel?) -> Unit))
    fun GetForSite(siteId:String, callback:((ArrayList<BeaconModel>) -> Unit))
    fun GetAll(callback:((ArrayList<BeaconModel>) -> Unit))
    fun Add(beaconModel:AddBeaconCommand, callback:(() -> Unit))

}
