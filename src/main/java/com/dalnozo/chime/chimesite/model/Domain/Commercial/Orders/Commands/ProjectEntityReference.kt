/*
 * Describes a project entity with the same six nullable, null-defaulted, mutable fields as the
 * package code reference.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands

data class ProjectEntityReference (
        var allDetailsComplete : Boolean? = null,
        var description : String? = null,
        var displayName : String? = null,
        var entityType : String? = null,
        var hasId : Boolean? = null,
        var id : String? = null
)
