/*
 * Describes one form section as read-only data, holding its controls, entity binding names, label,
 * required flag and a value string; data-class equality compares the controls list element by
 * element.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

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
