/*
 * Implements the invitation repository over IChimeWebClient: each call builds its URL from the
 * application's current mobile context base API URL, sends the request, and reports back through
 * the caller's callback rather than a return value. GetAll decodes the response body with Gson
 * into a SystemInvitationModel and hands over its apps; SendInvite serializes the command to JSON
 * and posts it.
 */
package com.dalnozo.chime.chimesite.model.Domain.SystemInvitations

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models.App
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models.SendInvitationCommand
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models.SystemInvitationModel
import com.google.gson.Gson

class OkHttpSystemInvitationRepository(
        val chimeAndroidApplication: ChimeAndroidApplication,
        val webClient: IChimeWebClient): ISystemInvitationRepository {

    override fun SendInvite(command: SendInvitationCommand, callback: () -> Unit) {
        // The base URL is read on every call, so a changed current context applies to the next
        // request.
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/SystemInvitation/Invite"
        return webClient.postData(url, Gson().toJson(command)) {
            // The post's result is not inspected; callback runs whenever postData invokes this
            // lambda.
            callback()
        }
    }

    override fun GetAll(callback: (ArrayList<App>) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/SystemInvitation/AppList"
        return webClient.getData(url)
        {
            if (it is HttpRequestResult.Success)
            {
                val reponse = Gson().fromJson(it.data, SystemInvitationModel::class.java)
                callback(reponse.apps)
            }
            else
            {
                // A failed request is reported as an empty app list
                callback(ArrayList())
            }
        }
    }
}
