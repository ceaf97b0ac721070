package com.dalnozo.chime.chimesite.model.Domain.Sites.Reports

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * Reads the weekly financial reports as StoreData<ProjectReport>. The base URL is read from the
 * current mobile context on every call.
 */
class OkHttpProjectReportsRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : IProjectReportsRepository {

    override fun GetWeekHistory(callback: (ArrayList<ProjectReport>) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/ProjectReport/WeekHistory"

        webClient.getData(url) { result ->
            if (result is HttpRequestResult.Success) {
                // The anonymous TypeToken subclass keeps the generic argument that erasure would drop.
                val type = object : TypeToken<StoreData<ProjectReport>>() {}.type
                val reports = Gson().fromJson<StoreData<ProjectReport>>(result.data, type)
                callback(reports?.records ?: ArrayList())
            } else {
                // A failed request shows as an empty history.
                callback(ArrayList())
            }
        }
    }
}
