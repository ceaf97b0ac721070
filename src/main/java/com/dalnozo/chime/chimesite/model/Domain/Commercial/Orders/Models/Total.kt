/*
 * Pairs a row label with its list of Field values; both are required and read-only.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models

data class Total(
    val fields: List<Field>,
    val rowLabel: String
)
