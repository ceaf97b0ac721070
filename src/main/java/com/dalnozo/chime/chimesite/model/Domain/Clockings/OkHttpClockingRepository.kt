/*
 * Fetches clocking data over HTTP through the injected web client and turns the JSON replies into
 * domain objects with Gson. Every URL is built from the base API URL of the application's current
 * mobile context, which is read again on each call. Results reach callers only through callbacks.
 * A non-success result yields an empty list or null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Clockings

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.joda.time.DateTime

class OkHttpClockingRepository(private val chimeAndroidApplication: ChimeAndroidApplication,private val webClient: IChimeWebClient): IClockingRepository {

    override fun GetClockingHistory(contact : User, callback: (ArrayList<ClockingHistory>) -> Unit) {

        webClient.getData(chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/Clocking/PastTimesheetDays/" + contact.id) {
            if (it is HttpRequestResult.Success) {
                // An anonymous TypeToken subclass keeps the generic StoreData<ClockingHistory>
                // type, which a plain class literal would lose to erasure.
                val list =
                        object : TypeToken<StoreData<ClockingHistory>>() {}.type
                val modelList: StoreData<ClockingHistory>? = Gson().fromJson(it.data, list)
                // A null parse result falls back to an empty list, so the callback always receives
                // a list.
                callback(modelList?.records ?: ArrayList())
            } else {
                callback(ArrayList<ClockingHistory>())
            }
        }
    }

    override fun GetClockingsForLastNDays(targetDate: DateTime, siteId: String ,numberOfDays: Int, callback: (ArrayList<Clocking>) -> Unit) {


        // The date goes into the URL path as ISO 8601, followed by the day count and then the site
        // id. For example, 7 days for site S ends in /<date>/7/S.
        val stringRepresentationOfDate = ChimeAndroidApplication.convertDateToIso8601(targetDate.toDate())
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/Clocking/InThePastNumberOfDaysByDate/$stringRepresentationOfDate/$numberOfDays/$siteId"

        webClient.getData(url) {
            if (it is HttpRequestResult.Success) {
                val list =
                        object : TypeToken<StoreData<Clocking>>() {}.type
                val modelList: StoreData<Clocking>? = Gson().fromJson(it.data, list)
                callback(modelList?.records ?: ArrayList())
            } else {
                callback(ArrayList<Clocking>())
            }
        }
    }

    override fun GetUsersClockInStatus(userId: String, callback: (Clocking?) -> Unit) {
        GetModelFromUrl(this.chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/Clocking/CurrentlyLoggedInByResource/" + userId, callback )
    }

    /**
     * Single-record lookups use this helper: a success parses one Clocking, and any other result
     * reports null.
     */
    private fun GetModelFromUrl(url: String, callback: (Clocking?) -> Unit) {
        webClient.getData(url) {
            if (it is HttpRequestResult.Success) {
                val clockingType  =
                        object : TypeToken<Clocking>() {}.type
                val clockingRecord: Clocking = Gson().fromJson(it.data, clockingType)
                callback(clockingRecord)

            } else {
                callback(null)
            }
        }
    }
}
