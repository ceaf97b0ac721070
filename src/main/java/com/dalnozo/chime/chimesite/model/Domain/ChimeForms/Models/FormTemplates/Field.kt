/*
 * Describes one form field by its label, name, CSS class, numeric type with a type name, a
 * static-value flag and an integer total.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class Field(
    val cssClass: String,
    val fieldLabel: String,
    val fieldName: String,
    val fieldType: Int,
    val fieldTypeName: String,
    val staticValue: Boolean,
    val total: Int
)
