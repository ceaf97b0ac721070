/*
 * Immutable record of twelve properties, one a list of Control; data class equality compares them
 * all, the list element by element.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class Section(
    val controls: List<Control>,
    val definitionType: Int,
    val entityFieldName: String,
    val entityTypeName: String,
    val id: String,
    val isLinkedToDatabaseField: Boolean,
    val isRegardingControl: Boolean,
    val label: String,
    val name: String,
    val required: Boolean,
    val type: String,
    val value: String
)
