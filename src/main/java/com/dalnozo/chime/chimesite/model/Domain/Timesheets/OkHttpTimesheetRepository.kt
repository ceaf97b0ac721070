/*
 * Fetches timesheet data from the TimesheetAdmin web API and sends approval updates back to it.
 * Each method builds its URL from the current context's base API URL, calls IChimeWebClient, and
 * hands the outcome to a callback when the request completes. Responses are decoded with Gson. A
 * failed request is not thrown: list methods return an empty list, and the single-week method
 * returns null. The list endpoints share GetTimesheetsFromUrl, which decodes a StoreData envelope
 * and passes its records on.
 */
package com.dalnozo.chime.chimesite.model.Domain.Timesheets

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Approvals
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OkHttpTimesheetRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : ITimesheetRepository {


    override fun GetBySiteTimesheetRecords(
        siteId: String,
        businessWeekId: String,
        callback: (ArrayList<TimesheetWeekModel>) -> Unit
    ) {
        // The API expects week ids with dots turned into hyphens, so "x.y" is sent as "x-y".
        val webApiFriendlyWeekId = businessWeekId.replace(".", "-")
        // The base URL is read on each call, so it follows whatever context is current at that
        // moment.
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/TimesheetAdmin/TimesheetWeeks/List/BySite/$siteId?businessWeekId=$webApiFriendlyWeekId"
        GetTimesheetsFromUrl(url, callback)
    }

    override fun GetWeeksYouHaveApprovalsIn(callback: (ArrayList<ChimeWeek>) -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/TimesheetAdmin/WeeksYouHaveApprovalsIn"
        webClient.getData(url) {
            if (it is HttpRequestResult.Success) {
                val gson = Gson()
                val type = object : TypeToken<StoreData<ChimeWeek>>() {}.type

                val res = gson.fromJson<StoreData<ChimeWeek>>(it.data, type)
                // Gson returns null for an empty body, and then an empty list is passed instead,
                // so callers never get null here.
                callback(res?.records ?: ArrayList())
            } else {
                callback(ArrayList())
            }
        }
    }

    override fun GetTimesheetApprovalsForWeek(businessWeekId: String, callback: (TimesheetWeekModel?) -> Unit) {

        // This endpoint uses underscores instead of the hyphens used elsewhere: "x.y" becomes
        // "x_y".
        val webApiFriendlyWeekId = businessWeekId.replace(".", "_")


        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/TimesheetAdmin/TimesheetWeek/$webApiFriendlyWeekId"
        webClient.getData(url) {
            if (it is HttpRequestResult.Success) {
                val gson = Gson()
                val type = object : TypeToken<TimesheetWeekModel>() {}.type

                val res = gson.fromJson<TimesheetWeekModel>(it.data, type)
                // This can be null if the body was empty, so a successful request may look the
                // same as a failure to the caller.
                callback(res)
            } else {
                callback(null)
            }
        }
    }

    override fun GetYourTimesheetRecords(callback: (ArrayList<TimesheetWeekModel>) -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/TimesheetAdmin/YourAvailableTimesheets"
        GetTimesheetsFromUrl(url, callback)
    }

    override fun GetContactsTimesheetRecords(contactId: String,callback: (ArrayList<TimesheetWeekModel>) -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/TimesheetAdmin/TimesheetWeeks/List/ByContact/$contactId"
        GetTimesheetsFromUrl(url, callback)
    }

    override fun GetAuthorisedTimesheetRecords(businessWeekId:String, callback: (ArrayList<TimesheetWeekModel>) -> Unit) {

        val webApiFriendlyWeekId = businessWeekId.replace(".", "-")
        // Unlike GetAllTimesheetRecords, this puts the week id in the path rather than the query
        // string.
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/TimesheetAdmin/TimesheetWeeksApprovalsOnly/List/ByWeek/$webApiFriendlyWeekId"
        GetTimesheetsFromUrl(url, callback)
    }

    override fun GetAllTimesheetRecords(businessWeekId: String, callback: (ArrayList<TimesheetWeekModel>) -> Unit) {

        val webApiFriendlyWeekId = businessWeekId.replace(".", "-")
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/TimesheetAdmin/TimesheetWeeks/List/ByWeek?businessWeekId=$webApiFriendlyWeekId"
        GetTimesheetsFromUrl(url, callback)
    }

    /**
     * This is the shared path for every list endpoint that returns StoreData<TimesheetWeekModel>.
     * Both a failed request and a null decode end in an empty list.
     */
    private fun GetTimesheetsFromUrl(url: String, callback: (ArrayList<TimesheetWeekModel>) -> Unit) {
        webClient.getData(url) {
            if (it is HttpRequestResult.Success) {
                val gson = Gson()
                val type = object : TypeToken<StoreData<TimesheetWeekModel>>() {}.type

                val res = gson.fromJson<StoreData<TimesheetWeekModel>>(it.data, type)
                callback(res?.records ?: ArrayList())
            } else {
                callback(ArrayList())
            }
        }
    }


    /**
     * The command is serialised as the PUT body, and its id picks the URL. The callback gets no
     * result, so it runs the same way whether the update succeeded or failed.
     */
    override fun ApproveTimesheetWeek(command: Approvals, callback: () -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/TimesheetAdmin/TimesheetWeekApproval/Update/${command.id}"
        webClient.putData(url, Gson().toJson(command)) {
            callback()
        }
    }
}
