/*
 * Holds one field's label, name, type, CSS class and total as read-only values compared by
 * content.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models

data class Field(
    val cssClass: String,
    val fieldLabel: String,
    val fieldName: String,
    val fieldType: Int,
    val fieldTypeName: String,
    val staticValue: Boolean,
    val total: Int
)
