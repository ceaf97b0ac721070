/*
 * One requested line item: a description and a whole-number quantity.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models

data class RequiredItem(
        val description: String,
        val quantity: Int
)
