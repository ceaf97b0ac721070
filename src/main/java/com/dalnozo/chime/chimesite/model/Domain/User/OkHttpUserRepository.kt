/*
 * Fetches the signed-in user over HTTP and reports the result as an Outcome. The URL is built from
 * the application's current context and passed to the web client. A success body is parsed by Gson
 * into CurrentUser; an error's message and cause are forwarded unchanged.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.google.gson.Gson

 class OkHttpUserRepository(val chimeAndroidApplication: ChimeAndroidApplication, private val webClient: IChimeWebClient) : IUserRepository  {

    override fun getCurrentUser(callback: (Outcome<CurrentUser>) -> Unit) {
            val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/CurrentUser"
            webClient.getData(url) { httpRequestResult ->
                if (httpRequestResult is HttpRequestResult.Success) {
                    // Malformed JSON makes fromJson throw here instead of reaching the callback as
                    // an Error.
                    val currentUser = Gson().fromJson(httpRequestResult.data, CurrentUser::class.java)
                    callback(Outcome.Success(currentUser))
                } else if (httpRequestResult is HttpRequestResult.Error) {
                    callback(Outcome.Error(httpRequestResult.message, httpRequestResult.cause))
                }

            }
    }
}
