/*
 * Has the same twelve fields as Section, except that its nested controls list holds ControlX
 * entries instead of Control.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * All properties are nullable and default to null, and data-class equality compares all twelve of
 * them, including the controls list.
 */
data class SectionX(
    var controls: List<ControlX>? = null,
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
