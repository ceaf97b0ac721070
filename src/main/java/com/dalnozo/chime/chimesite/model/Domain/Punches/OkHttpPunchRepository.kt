/*
 * Posts a punch as JSON to the Punching endpoint under the mobile context's base API URL and hands
 * the parsed response to the callback. On success it records a punch-in or punch-out analytics
 * event. When the response belongs to the current user, it notifies the application before the
 * callback runs. Any other result gives the callback null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.AnalyticProperties
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.google.gson.Gson
import com.microsoft.appcenter.analytics.Analytics

class OkHttpPunchRepository(
    val chimeAndroidApplication: ChimeAndroidApplication,
    val webClient: IChimeWebClient) : IPunchRepository {
    override fun PostPunch(punch: Punch, callback: (PunchResposne?) -> Unit) {


        // Only a punch flagged online on a device without a connection is diverted here: it is
        // re-flagged offline and nothing is posted. A punch already flagged offline still goes to
        // the post below.
        if(chimeAndroidApplication.HasInternetConnection() == false && punch.isOnline == true){
            punch.isOnline = false;
        } else {

            val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() +
                    "/Punching"

            val json = Gson().toJson(punch)
            webClient.postData(url, json){
                when(it){
                    is HttpRequestResult.Success -> {
                        // Gson returns null for an empty body, and the check below reports that
                        // case as a Null Punch event.
                        val resposne = Gson().fromJson(it.data, PunchResposne::class.java)
                        if(resposne == null){
                            Analytics.trackEvent(
                                "Null Punch",
                                AnalyticProperties(chimeAndroidApplication).genericProperties
                            );
                            callback(null)
                            return@postData
                        }
                        // A null or false isPunchOut is counted as a punch in.
                        if(resposne.isPunchOut == true)
                            Analytics.trackEvent(
                                "Punch Out",
                                AnalyticProperties(chimeAndroidApplication).genericProperties
                            );
                        else
                            Analytics.trackEvent(
                                "Punch In",
                                AnalyticProperties(chimeAndroidApplication).genericProperties
                            );

                        // A missing resourceEntityReference passes a null id to IsCurrentUser.
                        // Only a matching user triggers the application's punch event, which runs
                        // before the callback.
                        if(chimeAndroidApplication.currentChimeMobileContext.IsCurrentUser(resposne.resourceEntityReference?.id)) {
                            chimeAndroidApplication.UserPunchEvent(resposne)
                        }

                        callback(resposne)

                    }
                    else -> callback(null)
                }
            }
        }
    }

}
