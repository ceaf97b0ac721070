/*
 * Holds a field's label, name, numeric type, CSS class and total; not Serializable.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class Field(
    val cssClass: String,
    val fieldLabel: String,
    val fieldName: String,
    val fieldType: Int,
    val fieldTypeName: String,
    val staticValue: Boolean,
    val total: Int
)
