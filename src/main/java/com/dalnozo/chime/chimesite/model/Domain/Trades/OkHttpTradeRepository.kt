/*
 * Loads all trades over HTTP. GetAll appends the list path to the current context's base API URL
 * and parses a successful body as JSON. On failure it passes the error on with its message and
 * cause.
 */
package com.dalnozo.chime.chimesite.model.Domain.Trades

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Trades.Models.Trade
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class OkHttpTradeRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient): ITradeRepository {
    override fun GetAll(callback: (Outcome<ArrayList<Trade>>) -> Unit) {
        val url = "${this.chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Trade/ListAll"
        webClient.getData(url) { result ->
            when (result) {
                is HttpRequestResult.Success -> {
                    // The anonymous TypeToken subclass keeps the generic argument Trade at
                    // runtime. This StoreData is the generic one from the ApiAccess package, not
                    // the Models one.
                    val type = object : TypeToken<StoreData<Trade>>() {}.type
                    val data = Gson().fromJson<StoreData<Trade>>(result.data, type)
                    // Gson returns null for an empty body, and records may be null; either case
                    // reports success with an empty list.
                    callback(Outcome.Success(data?.records ?: ArrayList()))
                }
                is HttpRequestResult.Error -> {
                    callback(Outcome.Error(result.message, result.cause))
                }
            }
        }
    }
}
