/*
 * Wraps one Double value, serializable, with equality decided by that value.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class PaymentTerms(
    val value: Double
) : java.io.Serializable
