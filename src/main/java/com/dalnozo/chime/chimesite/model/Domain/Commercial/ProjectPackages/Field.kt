/*
 * Describes one cell of a totals row, with display settings and an integer total.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.ProjectPackages

data class Field(
    val cssClass: String,
    val fieldLabel: String,
    val fieldName: String,
    val fieldType: Int,
    val fieldTypeName: String,
    val staticValue: Boolean,
    val total: Int
)
