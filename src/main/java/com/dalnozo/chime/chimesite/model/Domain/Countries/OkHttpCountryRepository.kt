/*
 * Fetches the full country list from a fixed registry endpoint without authentication and turns it
 * into CountryModel objects for the caller. Any non-success result reaches the callback as an
 * empty list, so an empty list can mean either no countries or a failed request.
 */
package com.dalnozo.chime.chimesite.model.Domain.Countries

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OkHttpCountryRepository(val webClient: IChimeWebClient) : ICountryRepository {
    override fun GetAll(chimeAndroidApplication: ChimeAndroidApplication, callback: (ArrayList<CountryModel>) -> Unit) {
        webClient.getUnauthenticatedData("" + "https://registry.vendor.example/api/country/all",  callback = {
                when(it){
                    is HttpRequestResult.Success ->{
                        // The anonymous TypeToken subclass keeps the ArrayList<CountryModel>
                        // element type at runtime, which Gson needs to build CountryModel items
                        // instead of generic maps.
                        var result: ArrayList<CountryModel> = Gson().fromJson(
                            it.data,
                            object : TypeToken<ArrayList<CountryModel>>() {}.type
                        )
                        callback(result)
                    }
                    else->{
                        callback(ArrayList())
                    }
                }
            }
        )
    }


}
