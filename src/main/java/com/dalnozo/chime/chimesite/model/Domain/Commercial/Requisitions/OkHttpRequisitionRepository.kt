/*
 * Turns a CreateRequisition into JSON with Gson and posts it through the injected web client to a
 * create endpoint built from the application's current base API URL.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.CreateRequisition
import com.google.gson.Gson

class OkHttpRequisitionRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : IRequisitionRepository {

    override fun createRequisition(command: CreateRequisition, callback: () -> Unit) {
        // The base URL is read on every call, so a change of context applies to the next request.
        val baseApiUrl = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()

        val url = "$baseApiUrl/commercial/procurement/requisition/Create"

        // The caller's callback gets no response data and runs only when postData calls this
        // lambda.
        webClient.postData(url, Gson().toJson(command)) {
            callback()
        }
    }

}
