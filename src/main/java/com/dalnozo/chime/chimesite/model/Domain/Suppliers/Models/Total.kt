/*
 * One totals row, made of a label and its list of fields.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class Total(
    val fields: List<Field>,
    val rowLabel: String
)
