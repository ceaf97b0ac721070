package com.dalnozo.chime.chimesite.model.Domain.Commercial.Deliveries

/**
 * Posts a delivery as the delivery form builds it.
 */
interface IDeliveryRepository {
    fun createDelivery(delivery: String, callback: () -> Unit)
}
