package com.dalnozo.chime.chimesite.model.Domain.Commercial.Deliveries

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient

/**
 * Holds the application and web client but defines no requests.
 */
class OkHttpDeliveryRepository(val chimeAndroidApplication: ChimeAndroidApplication,
                               val webClient: IChimeWebClient) : IDeliveryRepository {

}
