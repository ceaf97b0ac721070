/*
 * Implements the contact-role repository over the app's web client. It builds the endpoint URL
 * from the current mobile context, requests the data and parses the JSON body with Gson. The
 * callback gets an empty list when the result is not Success or when the body parses to null.
 */
package com.dalnozo.chime.chimesite.model.Domain.ContactRoles

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models.ContactRoleModel
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OkHttpContactRoleRepository(val chimeAndroidApplication: ChimeAndroidApplication,
                                  val webClient:IChimeWebClient): IContactRoleRepository {
    override fun GetAll(callback: (ArrayList<ContactRoleModel>) -> Unit) {
        // The base URL is read on each call, so a change to the current context affects the next
        // request.
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/ContactRole/Get"
        this.webClient.getData(url) { httpResult ->
            when(httpResult){
                is HttpRequestResult.Success -> {
                    val gson = Gson()
                    // The anonymous TypeToken subclass keeps the generic argument at runtime,
                    // which Gson needs to build ContactRoleModel records instead of untyped maps.
                    val storeDataType = object : TypeToken<StoreData<ContactRoleModel>>() {}.type
                    val contactRoleModel:StoreData<ContactRoleModel>? = gson.fromJson(httpResult.data, storeDataType)
                    // When the parse result is null, the callback still runs and gets an empty
                    // list.
                    callback(contactRoleModel?.records ?: ArrayList())
                }
                else -> callback(ArrayList<ContactRoleModel>())
            }
        }
    }
}
