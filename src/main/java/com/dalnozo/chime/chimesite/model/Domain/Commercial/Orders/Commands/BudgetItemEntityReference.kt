/*
 * Holds a budget item reference whose fields are all nullable and mutable, each defaulting to null
 * when not given.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands

data class BudgetItemEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
