/*
 * Pairs a row label with its list of Field values; equality compares both.
 */
package com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.Models

data class Total (

    val fields: List<Field>,
    val rowLabel: String
)
