package com.dalnozo.chime.chimesite.model.Domain.Suppliers

import android.net.Uri
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models.SupplierModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * Suppliers from the API as StoreData<SupplierModel> ({records, totalCount, success}).
 * The base URL is read from the current mobile context on every call.
 */
class OkHttpSupplierRepository(val application: ChimeAndroidApplication, val webClient: IChimeWebClient) : ISupplierRepository {

    override fun GetAll(callback: (Outcome<ArrayList<SupplierModel>>) -> Unit) {
        val url = "${application.currentChimeMobileContext.GetBaseApiUrl()}/Supplier/ListAll"

        webClient.getData(url) { result ->
            when (result) {
                is HttpRequestResult.Success -> callback(Outcome.Success(parseRecords(result.data)))
                is HttpRequestResult.Error -> callback(Outcome.Error(result.message, result.cause))
            }
        }
    }

    /**
     * The same list as GetAll, keeping only the suppliers enabled for the buying app.
     */
    override fun GetBuyingEnabled(callback: (ArrayList<SupplierModel>) -> Unit) {
        GetAll { outcome ->
            if (outcome is Outcome.Success)
                callback(ArrayList(outcome.value.filter { it.isEnabledForBuyingApp }))
            else
                callback(ArrayList())
        }
    }

    /**
     * searchText is encoded for the path, so "north road" is sent as "north%20road".
     */
    override fun Search(searchText: String, callback: (ArrayList<SupplierModel>) -> Unit) {
        val url = "${application.currentChimeMobileContext.GetBaseApiUrl()}/Supplier/List/Search/${Uri.encode(searchText)}"

        webClient.getData(url) { result ->
            if (result is HttpRequestResult.Success)
                callback(parseRecords(result.data))
            else
                callback(ArrayList())
        }
    }

    private fun parseRecords(data: String): ArrayList<SupplierModel> {
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop.
        val type = object : TypeToken<StoreData<SupplierModel>>() {}.type
        return Gson().fromJson<StoreData<SupplierModel>>(data, type)?.records ?: ArrayList()
    }
}
