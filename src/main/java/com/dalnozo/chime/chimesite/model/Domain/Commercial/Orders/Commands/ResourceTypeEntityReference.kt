package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands

//Model for getting ResourceTypeEntityReference
data class ResourceTypeEntityReference(

        var allDetailsComplete : Boolean? = null,
        var description : String? = null,
        var displayName : String? = null,
        var entityType : String? = null,
        var hasId : Boolean? = null,
        var id : String? = null
)
