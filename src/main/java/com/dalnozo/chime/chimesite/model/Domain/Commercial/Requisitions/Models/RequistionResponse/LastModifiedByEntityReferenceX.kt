/*
 * Has the same six nullable fields as LastModifiedByEntityReference; data-class equality compares
 * all six, so instances differ if any field does.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class LastModifiedByEntityReferenceX(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null
)
