/*
 * Lists entries by appending the regarding id to the passport list path on the current base API
 * URL. The response body is fetched through the web client and parsed with Gson into a wrapper
 * whose records are passed on.
 */
package com.dalnozo.chime.chimesite.model.Domain.PassportEntries

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Entry
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class OkHttpChimePassportEntriesRepository (val chimeAndroidApplication: ChimeAndroidApplication,
                                            val webClient : IChimeWebClient) : IChimePassportEntriesRepository {
    override fun GetByRegardingId(regardingId : String, callback: (ArrayList<Entry>) -> Unit) {
        val apiRequestEndpoint = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/ChimePassport/List/" + regardingId

        webClient.getData(apiRequestEndpoint) {
            if (it is HttpRequestResult.Success) {
                // The anonymous TypeToken subclass keeps the generic Entry argument, which a plain
                // class literal would lose to erasure.
                val type = object : TypeToken<StoreData<Entry>>() {}.type
                val data = Gson().fromJson<StoreData<Entry>>(it.data, type)

                // Gson yields a null wrapper for an empty body; that case, null records and a
                // failed request all give the caller an empty list, never null.
                callback(data?.records ?: ArrayList())
            } else {
                callback(arrayListOf())
            }
        }
    }
}
