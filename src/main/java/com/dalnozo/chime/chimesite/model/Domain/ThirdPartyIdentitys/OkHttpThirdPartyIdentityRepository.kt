/*
 * Registers a third party identity with the server by turning the model into JSON with Gson and
 * posting it to a Register endpoint under the current context's base API URL. The caller's
 * callback runs when the web client reports Success or Error. Error messages are only logged under
 * the "Thirdparty" tag.
 */
package com.dalnozo.chime.chimesite.model.Domain.ThirdPartyIdentitys

import android.util.Log
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.google.gson.Gson

class OkHttpThirdPartyIdentityRepository (
    val chimeAndroidApplication: ChimeAndroidApplication,
    var webClient: IChimeWebClient
) : IThirdPartyIdentityRepository{

    override fun Save(thirdPartyIdentityModel: ThirdPartyIdentityModel, callback:() -> Unit) {

        try {
            // The base URL is read again on every call, so it follows whatever the current context
            // returns at that moment.
            val url = "${this.chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/chimeplatform/thirdpartyidentity/Register"

            val json = Gson().toJson(thirdPartyIdentityModel)

            webClient.postData(url, json) {
                if (it is HttpRequestResult.Success) {
                    callback ()
                }
                else if (it is HttpRequestResult.Error)
                {
                   Log.d("Thirdparty", it.message)
                    callback()
                }
            }
        }
        catch(e: Exception) {
            //errors are ignored
        }
    }
}
