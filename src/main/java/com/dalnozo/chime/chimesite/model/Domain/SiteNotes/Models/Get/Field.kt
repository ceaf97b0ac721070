/*
 * Holds seven immutable field properties: label, name, CSS class, numeric type with its name,
 * static flag and total.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

data class Field(
    val cssClass: String,
    val fieldLabel: String,
    val fieldName: String,
    val fieldType: Int,
    val fieldTypeName: String,
    val staticValue: Boolean,
    val total: Int
)
