/*
 * Fetches a project's package codes over HTTP: a one-entry JSON filter on projectId goes into the
 * query string, the injected web client performs the request, and a successful body is parsed as a
 * StoreData of PackageCode. The callback receives those records, or an empty list on any failure.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models.PackageCode
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiFilter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URLEncoder

class OkHttpCostPlanItemRepository(
    private val chimeAndroidApplication: ChimeAndroidApplication,
    private val okHttpWebClient: IChimeWebClient
) : ICostPlanItemRepository {

    override fun GetPackageCodesForProject(projectId: String, callback: (ArrayList<PackageCode>) -> Unit) {
        val filter = ApiFilter()
        filter.property = "projectId"
        filter.value = projectId

        val filters = ArrayList<ApiFilter>()
        filters.add(filter)

        // The filter list is serialised to JSON and URL-encoded so it travels as a single query
        // parameter.
        var url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/commercial/costplanitems/ListPackageCodesForProject?filter=${URLEncoder.encode(Gson().toJson(filters))}"

        okHttpWebClient.getData(url) { result ->
            if(result is HttpRequestResult.Success){
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // PackageCode records rather than untyped maps.
                val storeDataType = object : TypeToken<StoreData<PackageCode>>() {}.type

                var storeResult = Gson().fromJson<StoreData<PackageCode>>(result.data, storeDataType)
                // A null parse result or missing records give an empty list instead.
                callback(storeResult?.records ?: ArrayList())
            }
            else{
                callback(ArrayList<PackageCode>())
            }
        }
    }

}
