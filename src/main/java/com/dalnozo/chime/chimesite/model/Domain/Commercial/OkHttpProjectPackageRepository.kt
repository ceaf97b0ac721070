/*
 * Lists a project's package allowances from the API and reduces them to entity references. The URL
 * joins the current context's base API URL with the project id. A successful response is parsed as
 * a StoreData envelope of PackageAllowance, and each record's id and name are copied into a new
 * EntityReference, keeping the order. Failed requests, a null envelope or null records all give
 * the callback an empty list.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Commercial.ProjectPackages.PackageAllowance
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OkHttpProjectPackageRepository(
    val chimeAndroidApplication: ChimeAndroidApplication,
    val webClient: IChimeWebClient
) : IProjectPackageRepository {


    override fun getPackagesByProject(
        projectId: String,
        callback: (ArrayList<EntityReference>) -> Unit
    ) {

        val url =
            "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/PackageAllowance/List/ByProject/$projectId"
        webClient.getData(url) {

            when (it) {
                is HttpRequestResult.Success -> {

                    // The TypeToken subclass preserves the generic element type, so Gson builds
                    // PackageAllowance objects.
                    val type1 = object : TypeToken<StoreData<PackageAllowance>>() {}.type

                    val data = Gson().fromJson<StoreData<PackageAllowance>>(it.data, type1)
                    val projectPackages = data?.records ?: ArrayList()

                    val entityRefs = ArrayList<EntityReference>()

                    // Only id and name carry over; every other allowance field is dropped.
                    for (proj in projectPackages) {

                        val entityRef = EntityReference();
                        entityRef.id = proj.id
                        entityRef.name = proj.name
                        entityRefs.add(entityRef)
                    }

                    callback(entityRefs)

                }
                else -> {
                    callback(ArrayList())
                }
            }
        }
    }
}
