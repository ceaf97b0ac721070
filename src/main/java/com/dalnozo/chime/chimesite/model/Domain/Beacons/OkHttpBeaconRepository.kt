/*
 * Implements the beacon repository on top of a web client. Each call builds a URL from the current
 * context's base API address, sends it through the client, and parses the reply with Gson before
 * invoking the caller's callback. A single lookup yields null on any non-success result, a list
 * lookup yields an empty list, and Add calls its callback whatever the outcome.
 */
package com.dalnozo.chime.chimesite.model.Domain.Beacons

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Beacons.Models.AddBeaconCommand
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OkHttpBeaconRepository(val chimeAndroidApplication: ChimeAndroidApplication, private val webClient: IChimeWebClient): IBeaconRepository {

    override fun GetByPrimaryId(primaryId: String, callback: (BeaconModel?) -> Unit) {
        // The primary id is appended as given, so "AB12" becomes
        // <base>/Beacons/Get/GetByPrimaryId/AB12.
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()+"/Beacons/Get/GetByPrimaryId/"+primaryId
        webClient.getData(url, {
            when(it){
                is HttpRequestResult.Success -> {
                    val model = Gson().fromJson(it.data, BeaconModel::class.java)
                    callback(model)
                }
                else -> callback(null)
            }
        })
    }

    override fun Add(beaconModel: AddBeaconCommand, callback: () -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()+"/Beacons/Add"

        webClient.postData(url,
                Gson().toJson(beaconModel),{
            // The result from postData is not examined, so callers learn only that the request
            // finished, not whether it succeeded.
            callback()
        })
    }

    override fun GetForSite(siteId: String, callback: (ArrayList<BeaconModel>) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Beacons/GetBySite/$siteId"
        GetModelsFromUrl(url, callback)
    }

    override fun GetAll(callback: (ArrayList<BeaconModel>) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Beacons/GetAll"
        GetModelsFromUrl(url, callback)
    }

    /**
     * Shared by GetForSite and GetAll: it parses a StoreData wrapper and passes its records to the
     * callback.
     */
    private fun GetModelsFromUrl(url:String, callback: (ArrayList<BeaconModel>) -> Unit){
        webClient.getData(url, {
            when(it){
                is HttpRequestResult.Success -> {
                    // The anonymous TypeToken subclass keeps the BeaconModel type argument at
                    // runtime, which Gson needs in order to build typed records rather than raw
                    // maps.
                    val type = object : TypeToken<StoreData<BeaconModel>>() {}.type
                    val data = Gson().fromJson<StoreData<BeaconModel>>(it.data, type)
                    callback(data?.records ?: ArrayList())
                }
                else -> {
                    callback(ArrayList())
                }
            }
        })
    }
}
