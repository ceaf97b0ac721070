/*
 * Carries nested controls alongside identifying strings, flags and a string value; all twelve
 * properties are nullable and default to null, and generated equality compares every one,
 * including the controls list.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class Section(
    var controls: List<Control>? = null,
    var definitionType: Int? = null,
    var entityFieldName: String? = null,
    var entityTypeName: String? = null,
    var id: String? = null,
    var isLinkedToDatabaseField: Boolean? = null,
    var isRegardingControl: Boolean? = null,
    var label: String? = null,
    var name: String? = null,
    var required: Boolean? = null,
    var type: String? = null,
    var value: String? = null
)
