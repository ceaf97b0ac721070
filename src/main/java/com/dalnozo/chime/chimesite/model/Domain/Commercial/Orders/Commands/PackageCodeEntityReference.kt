/*
 * Describes a package code entity by id, names and flags; every field is nullable, defaults to
 * null and can be changed.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands

data class PackageCodeEntityReference (
        var allDetailsComplete : Boolean? = null,
        var description : String? = null,
        var displayName : String? = null,
        var entityType : String? = null,
        var hasId : Boolean? = null,
        var id : String? = null
)
