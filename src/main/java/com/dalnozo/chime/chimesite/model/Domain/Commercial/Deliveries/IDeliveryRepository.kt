package com.dalnozo.chime.chimesite.model.Domain.Commercial.Deliveries

/**
 * Declares no members, so implementing it requires no methods.
 */
interface IDeliveryRepository {

}
