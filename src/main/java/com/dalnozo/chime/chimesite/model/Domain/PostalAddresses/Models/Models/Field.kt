/*
 * Describes one field by label, name, numeric and named type, CSS class, static flag and total.
 */
package com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.Models

data class Field(
    val cssClass: String,
    val fieldLabel: String,
    val fieldName: String,
    val fieldType: Int,
    val fieldTypeName: String,
    val staticValue: Boolean,
    val total: Int
)
