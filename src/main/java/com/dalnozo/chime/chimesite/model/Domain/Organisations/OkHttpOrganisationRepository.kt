/*
 * Builds the logo endpoint from the current context's base API URL and hands it to the web
 * client's picture download. The typed download result is then reduced to a plain bitmap or null
 * for the caller.
 */
package com.dalnozo.chime.chimesite.model.Domain.Organisations

import android.graphics.Bitmap
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpImageRequestResult

class OkHttpOrganisationRepository(val chimeAndroidApplication: ChimeAndroidApplication,
                                   val webClient : IChimeWebClient) : IOrganisationRepository
{
    override fun GetLogo(callback: (Bitmap?) -> Unit)
    {
        val apiLogoEndpoint = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/Organisation/Logo"

        webClient.downloadPicture(apiLogoEndpoint) {
            // Any result other than a success, failures included, reaches the caller as null, so
            // callers must handle a missing logo.
            if(it is HttpImageRequestResult.Success)
                callback(it.data)
            else
                callback(null)
        }
    }
}
