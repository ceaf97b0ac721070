/*
 * Loads past weeks by requesting data through the injected web client from an endpoint built from
 * the application's current base API URL. A successful response body is parsed with Gson into a
 * record container whose list goes to the callback, while a failed request yields an empty list.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OkHttpChimeWeekRepository(val chimeAndroidApplication: ChimeAndroidApplication
, val webClient: IChimeWebClient)
    : IChimeWeekRepository {

    override fun ListPassWeeks(numberOfPastWeeks: Int, callback: (ArrayList<ChimeWeek>) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/ChimeWeek/ListPastWeeks"
        webClient.getData(url){ result ->
            if(result is HttpRequestResult.Success) {
               // The anonymous TypeToken keeps the ChimeWeek type argument at runtime, so Gson
               // builds ChimeWeek objects instead of generic maps.
               val storeDataType = object : TypeToken<StoreData<ChimeWeek>>() {}.type

                val storeData = Gson().fromJson<StoreData<ChimeWeek>>(result.data, storeDataType)
                // A null container or null records list becomes an empty list.
                callback(storeData?.records ?: ArrayList())
            }
            else{
                callback(ArrayList())
            }
        }
    }
}
