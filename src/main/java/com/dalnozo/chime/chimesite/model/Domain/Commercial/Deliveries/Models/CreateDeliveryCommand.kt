/*
 * Holds the delivery date and the order and project references needed to create a delivery, as one
 * immutable value.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Deliveries.Models

import com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.ChimeEntityReference

data class CreateDeliveryCommand(

        val deliveredOn: String,
        val orderEntityReference: ChimeEntityReference,
        val projectEntityReference: ChimeEntityReference
)
