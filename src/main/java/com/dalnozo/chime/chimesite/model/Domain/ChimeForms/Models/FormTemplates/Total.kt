/*
 * Immutable pairing of a row label with its list of Field values.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class Total(
    val fields: List<Field>,
    val rowLabel: String
)
