/*
 * Pairs a row label with the list of fields in that row.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

data class Total(
    val fields: List<Field>,
    val rowLabel: String
)
