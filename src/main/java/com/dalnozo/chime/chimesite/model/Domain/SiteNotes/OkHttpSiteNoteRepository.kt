/*
 * Serves site notes through the injected web client, building each endpoint from the application's
 * current base API URL. Notes go out as JSON and come back parsed by Gson, and each result arrives
 * through a callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get.FieldNoteModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class OkHttpSiteNoteRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : ISiteNoteRepository {


    override fun create(fieldNoteModel: FieldNoteModel, callback: (Outcome<Boolean>) -> Unit) {
        val contentUrl = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/FieldNote/Create?includeImageData=true"

        // Any result that is not an HttpRequestResult.Error gives Success(true), and the response
        // body is never read.
        webClient.postData(contentUrl, Gson().toJson(fieldNoteModel)) { result ->
            if (result is HttpRequestResult.Error) callback(Outcome.Error(result.message, result.cause)) else callback(Outcome.Success(true))
        }
    }

    override fun getByProject(projectId: String, callback: (siteNotes: ArrayList<FieldNoteModel>) -> Unit) {
        val contentUrl = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/FieldNote/List/ByProject/$projectId"

        webClient.getData(contentUrl) { result ->
            if(result is HttpRequestResult.Success) {
                // An anonymous TypeToken subclass keeps the generic argument, which Gson would
                // lose to erasure with a plain class literal.
                val listType = object : TypeToken<StoreData<FieldNoteModel>>() {

                }.type

                val siteNote = Gson().fromJson<StoreData<FieldNoteModel>>(result.data, listType)

                // Falls back to an empty list when Gson returns null, for example on an empty
                // body.
                callback(siteNote?.records ?: ArrayList())
            } else {
                // A failed request also yields an empty list, the same value as a project with no
                // notes.
                callback(arrayListOf())
            }
        }
    }
}
