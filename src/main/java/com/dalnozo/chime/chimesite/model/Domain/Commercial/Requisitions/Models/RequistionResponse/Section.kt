/*
 * Holds one section record: identifying, label, type and value fields, several flags, and a
 * nullable list of nested Control entries.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Every property is a nullable var defaulting to null, so a no-argument construction works and
 * unset fields stay null.
 */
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
