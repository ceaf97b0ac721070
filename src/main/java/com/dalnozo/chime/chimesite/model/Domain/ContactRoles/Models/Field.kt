/*
 * Describes one labelled column inside a Total row, giving its type as both a number and a name.
 */
package com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models

data class Field(
    val cssClass: String,
    val fieldLabel: String,
    val fieldName: String,
    val fieldType: Int,
    val fieldTypeName: String,
    val staticValue: Boolean,
    val total: Int
)
