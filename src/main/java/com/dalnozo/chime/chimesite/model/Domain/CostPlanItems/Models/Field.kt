/*
 * Holds one field's display and type details as seven nullable, mutable properties that default to
 * null, so it can be built with no arguments and filled in later.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class Field(
        var cssClass: String ?= null,
        var fieldLabel: String?= null,
    var fieldName: String?= null,
    var fieldType: Int ?= null,
    var fieldTypeName: String?= null,
    var staticValue: Boolean ?= null,
    var total: Int ?= null
)
