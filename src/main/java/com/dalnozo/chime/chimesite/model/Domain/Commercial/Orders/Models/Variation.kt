/*
 * Holds one variation's amount, number, description, creator details and packageOrderId; every
 * property is required and read-only.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models

data class Variation(
    val amount: Double,
    val createdById: String,
    val createdByName: String,
    val createdOn: String,
    val description: String,
    val number: Double,
    val packageOrderId: String
)
