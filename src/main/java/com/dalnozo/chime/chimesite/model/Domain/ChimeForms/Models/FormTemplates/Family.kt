/*
 * Pairs a required, non-null string id with a non-null name.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class Family(
    val id: String,
    val name: String
)
