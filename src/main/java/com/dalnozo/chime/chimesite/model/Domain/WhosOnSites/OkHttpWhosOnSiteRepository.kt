/*
 * Implements the who-is-on-site repository over HTTP. Each method builds a request URL from the
 * current context's base API address, passes it to the web client and parses the JSON reply with
 * Gson. Results reach the caller's callback from inside the web client's completion handler rather
 * than being returned. A failed request never throws to the caller: the list calls pass an empty
 * list and the single-site call passes null.
 */
package com.dalnozo.chime.chimesite.model.Domain.WhosOnSites

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import org.joda.time.DateTime

class OkHttpWhosOnSiteRepository(val chimeAndroidApplication: ChimeAndroidApplication,
                                 val webClient: IChimeWebClient) : IWhosOnSiteRepository {

    /**
     * Fetches the clockings for one breakdown on one site. The path ends with the site id, the
     * breakdown id and the ISO 8601 form of the date, for example
     * SitePeople/{siteId}/{breakDownId}/{date}.
     */
    override fun WhosOnSitePeople(targetDate: DateTime, siteId: String, breakDownId: String, callback: (ArrayList<Clocking>) -> Unit) {
        val requestUrl =
            chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/WhosOnSite/" +
                    "SitePeople/" + siteId + "/" + breakDownId + "/" + ChimeAndroidApplication.convertDateToIso8601(targetDate.toDate())

        webClient.getData(requestUrl) { result ->
            run {
                when (result) {

                    is HttpRequestResult.Success -> {
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds a StoreData of Clocking instead of raw maps.
                        val listType = object : TypeToken<StoreData<Clocking>>() {}.type
                        val sites = Gson().fromJson<StoreData<Clocking>>(result.data, listType)
                        // A reply that parses to null yields an empty list rather than null.
                        callback(sites?.records ?: ArrayList())
                    }
                    else -> {
                        callback(ArrayList<Clocking>())
                    }
                }
            }
        }
    }

    /**
     * Unlike the other two calls, this one receives the date already formatted and puts it into
     * the URL unchanged.
     */
    override fun WhosOnSite(targetDateString: String, siteId: String, callback: (WhosOnSiteModel?) -> Unit) {
        val requestUrl =
            chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/WhosOnSite/BySite/" + siteId + "/" + targetDateString

        webClient.getData(requestUrl) { result ->
            run {
                when (result) {
                    is HttpRequestResult.Success -> {
                        val sites = Gson().fromJson(
                            result.data,
                            WhosOnSiteModel::class.java
                        )
                        callback(sites)
                    }
                    else -> {
                        // Any result other than success is reported as null, so callers must check
                        // for null.
                        callback(null)
                    }
                }
            }
        }
    }

    /**
     * Uses the same request and fallback pattern as WhosOnSitePeople, but asks for every site on
     * the given date.
     */
    override fun WhosOnAllSites(targetDate: DateTime, callback: (ArrayList<WhosOnSiteModel>) -> Unit) {
        val requestUrl =
            chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/WhosOnSite/" + ChimeAndroidApplication.convertDateToIso8601(targetDate.toDate())

        webClient.getData(requestUrl) { result ->
            run {
                when (result) {

                    is HttpRequestResult.Success -> {
                        val listType = object : TypeToken<StoreData<WhosOnSiteModel>>() {}.type
                        val sites = Gson().fromJson<StoreData<WhosOnSiteModel>>(result.data, listType)
                        callback(sites?.records ?: ArrayList())
                    }
                    else -> {
                        callback(ArrayList<WhosOnSiteModel>())
                    }
                }
            }
        }
    }
}
