/*
 * Posts an already serialized delivery string unchanged as the request body to the commercial
 * delivery create endpoint, then calls back when the web client invokes its completion, ignoring
 * the result.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Deliveries

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient

/**
 * Posts deliveries next to the orders and requisitions of the commercial API.
 */
class OkHttpDeliveryRepository(val chimeAndroidApplication: ChimeAndroidApplication,
                               val webClient: IChimeWebClient) : IDeliveryRepository {

    override fun createDelivery(delivery: String, callback: () -> Unit) {
        webClient.postData("${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/commercial/delivery/Create", delivery) { callback() }
    }
}
