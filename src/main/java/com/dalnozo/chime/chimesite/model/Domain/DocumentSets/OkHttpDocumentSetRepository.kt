/*
 * Implements the document set operations over the shared web client. Each URL is built from the
 * base API address of the application's current mobile context. A submission is serialized to JSON
 * with Gson and posted, and the caller's callback runs once postData calls back, without
 * inspecting what it reports. Both reads expect a StoreData wrapper and pass on its records. They
 * fall back to an empty list on any non-success result or a null parse.
 */
package com.dalnozo.chime.chimesite.model.Domain.DocumentSets

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.DocumentSet
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.DocumentSetDocument
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.SubmitDocumentsCommand
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OkHttpDocumentSetRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) :
    IDocumentSetRepository {
    override fun SubmitDocument(command: SubmitDocumentsCommand, callback: () -> Unit) {
       // The base URL is read on every call, so a change to the current context takes effect on
       // the next request.
       var postUrl = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/DocumentSet/DocumentSet/Submit"

        webClient.postData(
            postUrl,
           Gson().toJson(command),
            callback={
                callback()
            }
        )
    }

    override fun GetDocumentSetByRegarding(regardingId: String, callback: (ArrayList<DocumentSet>) -> Unit) {
        var getUrl="${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/DocumentSet/Sets/ByRegarding/${regardingId}"
        webClient.getData(getUrl) {
            when(it){
                is HttpRequestResult.Success->{
                    var response = Gson().fromJson<StoreData<DocumentSet>>(it.data, object : TypeToken<StoreData<DocumentSet>>() {}.type)
                    // Gson yields null for an empty body, so the safe call and the elvis operator
                    // turn that case, or missing records, into an empty list.
                    callback(response?.records ?: ArrayList())
                }
                else->{
                    callback(ArrayList())
                }
            }
        }
    }

    override fun GetDocumentSetDocuments(
        documentSetId: String,
        callback: (ArrayList<DocumentSetDocument>) -> Unit
    ) {
        var getUrl="${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/DocumentSet/Sets/Documents/${documentSetId}"
        webClient.getData(getUrl) {
            when(it){
                is HttpRequestResult.Success->{
                    var response =
                        Gson().fromJson<StoreData<DocumentSetDocument>>(it.data, object : TypeToken<StoreData<DocumentSetDocument>>() {}.type)
                    // Same fallback as GetDocumentSetByRegarding: a null response or records value
                    // becomes an empty list.
                    callback(response?.records ?: ArrayList())
                }
                else->{
                    callback(ArrayList())
                }
            }
        }
    }
}
