/*
 * Holds one field of a totals row; all properties default to null, so it can be built without
 * arguments.
 */
package com.dalnozo.chime.chimesite.model.Domain.Trades.Models

data class Field (
    var cssClass: String? = null,
    var fieldLabel: String? = null,
    var fieldName: String? = null,
    var fieldType: Int? = null,
    var fieldTypeName: String? = null,
    var staticValue: Boolean? = null,
    var total: Int? = null
)
