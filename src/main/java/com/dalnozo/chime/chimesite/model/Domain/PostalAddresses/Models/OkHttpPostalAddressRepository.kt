/*
 * Looks up postal addresses by free text over HTTP. findAddress URL-encodes the text into the
 * AddressLookup Find path under the current context's base API URL and fetches it through the web
 * client. A Success body is parsed with Gson as StoreData of PostalAddress, and the callback gets
 * a list in each branch.
 */
package com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.Models.PostalAddress
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URLEncoder

class OkHttpPostalAddressRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : IPostalAddressRepository {

    override fun findAddress(searchText: String, callback: (addresses: ArrayList<PostalAddress>) -> Unit) {
        // Encoding stops spaces and reserved characters from breaking the path segment, so "10
        // Main St" becomes "10%20Main%20St".
        val encodedSearchText:String = URLEncoder.encode(searchText).replace("+", "%20")
        val endpoint = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/AddressLookup/Find/" + encodedSearchText
        webClient.getData(endpoint){
            val result = it
            when(result){
                is HttpRequestResult.Success -> {
                    // The anonymous TypeToken subclass keeps the PostalAddress type argument
                    // available at runtime, which Gson needs to build typed records.
                    val listType = object : TypeToken<StoreData<PostalAddress>>() {}.type
                    val postalAddresses: StoreData<PostalAddress>? = Gson().fromJson(result.data , listType)
                    // A null parse, such as from an empty body, falls back to an empty list.
                    callback(postalAddresses?.records ?: ArrayList())
                }
                else -> {
                    // Any non-Success result reaches the caller as an empty list, the same as no
                    // matches.
                    callback(ArrayList<PostalAddress>())
                }
            }
        }
    }
}
