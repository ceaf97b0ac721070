/*
 * Implements the comment contract over the injected web client, building each URL from the base
 * API URL of the application's current mobile context. Listing parses the response as a StoreData
 * envelope and passes its records on, falling back to an empty list. Creating serializes the model
 * with Gson and posts it.
 */
package com.dalnozo.chime.chimesite.model.Domain.Comments

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OkHttpCommentRepository (val webClient: IChimeWebClient): ICommentRepository {

    override fun GetByRegardingId(chimeAndroidApplication: ChimeAndroidApplication, regardingId: String, callback: (comments : ArrayList<CommentModel>) -> Unit){

        // The regarding id is appended as is; for id abc the request goes to the base URL followed
        // by /Comment/List/abc.
        val apiUrl = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/Comment/List/$regardingId"

        webClient.getData(apiUrl, callback = {
            when (it) {

                is HttpRequestResult.Success -> {

                    // The anonymous TypeToken subclass keeps the generic StoreData<CommentModel>
                    // type at runtime, so Gson builds CommentModel records rather than untyped
                    // maps.
                    val type1 = object : TypeToken<StoreData<CommentModel>>() {}.type

                    val data = Gson().fromJson<StoreData<CommentModel>>(it.data, type1)
                    val comments = data?.records ?: ArrayList()

                    callback(comments)
                }

                else -> {
                    // Any non-success result also yields an empty list, so a caller cannot tell a
                    // failed request from a regarding id with no comments.
                    callback(ArrayList())
                }


            }
        })

    }

    override fun CreateComment(chimeAndroidApplication: ChimeAndroidApplication, commentModel: CommentModel, callback: () -> Unit) {
        val apiUrl = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/Comment/Create"

        val json = Gson().toJson(commentModel)

        // The callback is invoked whatever the request result
        webClient.postData(apiUrl, json) {
            callback()
        }

    }


}
