package com.dalnozo.chime.chimesite.model.Domain.Clients

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference

import java.util.ArrayList

/**
 * The caller supplies the application context and the web client.
 */
class OkHttpClientRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : IClientRepository {
    override fun GetAll(callback: (Outcome<ArrayList<IEntityReference>>) -> Unit) {
        // The base URL is read on every call, so it follows whatever mobile context is current.
        val uri = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/Clients"
        webClient.getData(uri) { response ->

        }
    }

}
