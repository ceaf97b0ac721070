/*
 * Implements the site repository over HTTP: each method builds an endpoint from the current
 * context's base API URL, sends it through the injected web client, and answers through the
 * caller's callback once the client responds. List reads decode a StoreData envelope with Gson and
 * pass on its records, or an empty list when the request fails. The clocking-enabled read also
 * serves the offline path: lists it fetches online are saved to the offline repository and
 * returned from there when there is no connection. Site commands post a JSON reference and turn
 * the result into an Outcome.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference
import com.dalnozo.chime.chimesite.model.Domain.Sites.Models.UpdateProjectCommand
import com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager.ChangeSiteManagerCommand
import com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager.NewSiteManagerEntityReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OkHttpSiteRepository(
    val chimeAndroidApplication: ChimeAndroidApplication,
    private val webClient: IChimeWebClient
) : ISiteRepository {
    /**
     * On success the fetched list replaces the cached one for the current context before the
     * callback runs. A failed fetch returns an empty list and leaves the cache alone, so a later
     * offline call still gets the last good list.
     */
    override fun GetClockingEnabled(callback: (ArrayList<Project>) -> Unit) {
        if (chimeAndroidApplication.HasInternetConnection()) {
            val url =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Projects/List/ClockingEnabled"
            this.webClient.getData(url) { result ->
                if (result is HttpRequestResult.Success) {
                    // The anonymous TypeToken subclass keeps the generic StoreData<Project> type,
                    // which a plain class literal would lose to erasure, so Gson can build Project
                    // records.
                    val storeType = object : TypeToken<StoreData<Project>>() {}.type
                    val storeData = Gson().fromJson<StoreData<Project>>(result.data, storeType)
                    val projects = storeData?.records ?: ArrayList()
                    chimeAndroidApplication.chimeMobileContextOffLineRepository.SaveProjectList(chimeAndroidApplication.currentChimeMobileContext,projects)
                    callback(projects)
                } else {
                    callback(arrayListOf<Project>())
                }
            }
        } else {
            // Offline: serve the project list cached by the last successful fetch
            val chimeMobileRepository = chimeAndroidApplication.chimeMobileContextOffLineRepository
            callback(chimeMobileRepository.GetProjectList(chimeAndroidApplication.currentChimeMobileContext))
        }
    }

    /**
     * There is no connectivity check and no look at the result: the callback fires once the client
     * responds, whether or not the PUT succeeded.
     */
    override fun UpdateProject(updateProjectCommand: UpdateProjectCommand,callback: () -> Unit){
        val projectUpdateUrl =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Project/Update"
        val projectPayload = Gson().toJson(updateProjectCommand)
        webClient.putData(projectUpdateUrl,projectPayload){
            callback()
        }
    }

    override fun GetProjectTypes(callback: (ArrayList<EntityReference>) -> Unit) {
        val url =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Project/ListProjectTypes"

        this.webClient.getData(url) { result ->
            if (result is HttpRequestResult.Success) {
                val storeType = object : TypeToken<StoreData<EntityReference>>() {}.type
                val storeData = Gson().fromJson<StoreData<EntityReference>>(result.data, storeType)
                callback(storeData?.records ?: ArrayList())
            } else {
                callback(arrayListOf<EntityReference>())
            }
        }
    }

    override fun ChangeSiteManager(
        siteId: String,
        newSiteManagerId: String,
        callback: (Outcome<Boolean>) -> Unit
    ) {
        val url =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/api/chimetime/site/ChangeSiteManager"
        // The name is fully qualified because this package has its own ProjectEntityReference with
        // a private id setter. The short name would resolve to that class, and the apply block
        // could not assign id.
        val changeSiteManagerCommand = ChangeSiteManagerCommand(NewSiteManagerEntityReference().apply{id = newSiteManagerId},com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager.ProjectEntityReference().apply { id = siteId })
        // Uses the application's shared Gson instance, unlike the read methods, which each create
        // a new Gson.
        var changeSiteManagerCommandJson = chimeAndroidApplication.gson.toJson(changeSiteManagerCommand)

        // The callback runs only for Success or Error results: success gives
        // Outcome.Success(true), and an error passes its message and cause through.
        webClient.postData(url,changeSiteManagerCommandJson) {result ->
            if(result is HttpRequestResult.Success){
                callback(Outcome.Success(true))
            }else if (result is HttpRequestResult.Error){
                callback(Outcome.Error(result.message,result.cause))
            }
        }
    }

    override fun OpenSite(siteId: String, callback: (Outcome<Boolean>) -> Unit) {
        postSiteCommand("OpenSite", siteId, callback)
    }

    override fun CloseSite(siteId: String, callback: (Outcome<Boolean>) -> Unit) {
        postSiteCommand("CloseSite", siteId, callback)
    }

    /** Posts the site's reference to the clocking command [command] (OpenSite or CloseSite). */
    private fun postSiteCommand(command: String, siteId: String, callback: (Outcome<Boolean>) -> Unit) {
        // For example, command CloseSite yields the base URL plus /api/chimetime/site/CloseSite,
        // and the body is the site reference with only id set.
        val url =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/api/chimetime/site/$command"
        val siteJson = chimeAndroidApplication.gson.toJson(com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager.ProjectEntityReference().apply { id = siteId })

        webClient.postData(url,siteJson) {result ->
            if(result is HttpRequestResult.Success){
                callback(Outcome.Success(true))
            }else if (result is HttpRequestResult.Error){
                callback(Outcome.Error(result.message,result.cause))
            }
        }
    }

    override fun GetStatusCodes(callback: (ArrayList<EntityReference>) -> Unit) {
        val url =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Project/StatusCodes"

        this.webClient.getData(url) { result ->
            if (result is HttpRequestResult.Success) {
                val storeCodeType = object : TypeToken<StoreData<EntityReference>>() {}.type
                val storeData = Gson().fromJson<StoreData<EntityReference>>(result.data, storeCodeType)
                callback(storeData?.records ?: ArrayList())
            } else {
                callback(arrayListOf<EntityReference>())
            }
        }
    }

    /**
     * Any non-success response gives null instead of a project, so callers must handle a missing
     * result.
     */
    override fun GetProject(projectId: String, callback: (Project?) -> Unit) {
        val url =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Project/${projectId}"

        this.webClient.getData(url) { result ->
            if (result is HttpRequestResult.Success) {
                val project = Gson().fromJson<Project>(result.data, Project::class.java)
                callback(project)
            } else {
                callback(null)
            }
        }
    }

    override fun GetNearbyProjects(callback: (ArrayList<Project>) -> Unit) {
        // Both checks must pass before the query uses location. Otherwise the clocking-enabled
        // list is used, and that read falls back to the offline cache when there is no connection.
        if (chimeAndroidApplication.HasGeoLocation() && chimeAndroidApplication.HasInternetConnection()) {
            // The location manager is dereferenced with !!, so it must be set whenever
            // HasGeoLocation returns true. The location's AsProjectString output forms the whole
            // query string.
            val url =
                "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Projects/List/Nearby?${chimeAndroidApplication.locationManager!!.getLocation()?.AsProjectString()}"
            GetProjectsFromUrl(url,callback)
        } else {
            this.GetClockingEnabled(callback)
        }
    }

    override fun GetLiveProjects(callback: (ArrayList<Project>) -> Unit) {
        // The status filter is fixed in the query, so every call lists projects with that one
        // status.
        val url =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Projects?statusId=5"
        GetProjectsFromUrl(url,callback)
    }


    override fun Search(callback: (ArrayList<Project>) -> Unit) {
        // Takes no search terms, so every call requests the same endpoint and decodes the response
        // as a project list.
        val url =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Beacons/GetBySite/"
        GetProjectsFromUrl(url,callback)
    }

    /**
     * Shared by the nearby, live and search reads. Unlike GetClockingEnabled, it does not update
     * the offline cache.
     */
    private fun GetProjectsFromUrl(url: String, callback: (ArrayList<Project>) -> Unit) {
        this.webClient.getData(url) { result ->
            if (result is HttpRequestResult.Success) {
                val storeType = object : TypeToken<StoreData<Project>>() {}.type
                val storeData = Gson().fromJson<StoreData<Project>>(result.data, storeType)
                callback(storeData?.records ?: ArrayList())
            } else {
                callback(arrayListOf<Project>())
            }
        }
    }
}
