/*
 * Pairs a row label with the list of field cells that make up that row.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.ProjectPackages

data class Total(
    val fields: List<Field>,
    val rowLabel: String
)
