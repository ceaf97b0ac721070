/*
 * Implements the order operations over HTTP: each method appends a path to the current context's
 * base API URL, sends the request through the injected web client, and parses the JSON body with
 * Gson. Creation posts the serialised command and passes back the parsed order, or null on any
 * non-success result. Both searches share getOrders, so a failed request and an empty match look
 * the same to callers.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders

import android.net.Uri
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands.QuickCreateCommand
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models.PackageOrder
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class OkHttpOrdersRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient):IOrdersRepository {

    override fun createOrder(command: QuickCreateCommand, callback: (PackageOrder?) -> Unit) {
        // The base URL is read on every call, so a change to the current context applies to the
        // next request.
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()+ "/commercial/order/QuickCreate"

        //Get the command as JSON string
        val commandAsJsonString = chimeAndroidApplication.gson.toJson(command)

        webClient.postData(url, commandAsJsonString){
            when(it){
                is HttpRequestResult.Success ->{
                    val orderType = object : TypeToken<PackageOrder>() {}.type
                    // A new Gson parses the reply, while the command is serialised with the
                    // application's instance.
                    val createdOrder = Gson().fromJson<PackageOrder>(it.data, orderType)

                    callback(createdOrder)
                }
                else ->{

                    callback(null)
                }
            }
        }
    }

    override fun searchByProjectAndSearchText(
        projectId: String,
        searchText: String,
        callback: (ArrayList<PackageOrder>) -> Unit
    ) {
        // Uri.encode keeps the search text inside one path segment, so "a/b" is sent as "a%2Fb";
        // projectId is inserted unencoded.
        val getOrdersUrl = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()+ "/PackageOrder/List/Search/InProject/$projectId/${Uri.encode(searchText)}"

        getOrders(getOrdersUrl, callback)

    }

    override fun searchByProjectAndSupplier(
        projectId: String,
        supplierId: String,
        callback: (ArrayList<PackageOrder>) -> Unit
    ) {
        // Both ids are inserted into the path unencoded.
        val getOrdersUrl = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()+ "/PackageOrder/List/ByProjectAndSupplier/$projectId/$supplierId"

        getOrders(getOrdersUrl, callback)

    }


    /** The orders at [url]; none when the request fails. */
    private fun getOrders(url: String, callback: (ArrayList<PackageOrder>) -> Unit) {
        webClient.getData(url){
            when(it){
                is HttpRequestResult.Success ->{
                    // The anonymous TypeToken subclass keeps the ArrayList<PackageOrder> type
                    // argument that erasure would lose, so Gson builds PackageOrder elements.
                    val ordersType = object : TypeToken<ArrayList<PackageOrder>>() {}.type
                    callback(Gson().fromJson<ArrayList<PackageOrder>>(it.data, ordersType))
                }
                else ->{
                    callback(arrayListOf())
                }
            }
        }
    }
}
