/*
 * Fetches client references from the current context's API at /Clients, parses the JSON body with
 * Gson into a StoreData of ClientEntityReference, and maps the web client's result onto the
 * caller's Outcome callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.Clients

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class OkHttpClientRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : IClientRepository {
    override fun GetAll(callback: (Outcome<ArrayList<IEntityReference>>) -> Unit) {
        // The base URL is read on every call, so a context change affects later requests.
        val uri = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/Clients"
        webClient.getData(uri) { response ->
            when (response) {
                is HttpRequestResult.Success -> {
                    // The anonymous TypeToken subclass keeps the generic argument that erasure
                    // would drop.
                    val type = object : TypeToken<StoreData<ClientEntityReference>>() {}.type
                    val data = Gson().fromJson<StoreData<ClientEntityReference>>(response.data, type)
                    // A null parse result or null records yields an empty success list, not an
                    // error; copying into a new ArrayList widens elements to IEntityReference.
                    callback(Outcome.Success(ArrayList<IEntityReference>(data?.records ?: ArrayList())))
                }
                is HttpRequestResult.Error -> {
                    // Web client failures pass their message and cause through unchanged.
                    callback(Outcome.Error(response.message, response.cause))
                }
            }
        }
    }

}
