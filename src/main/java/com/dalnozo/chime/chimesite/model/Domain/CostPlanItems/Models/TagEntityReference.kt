/*
 * Holds six nullable properties that default to null; the generated equals, hashCode and copy
 * cover all six.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

data class TagEntityReference(
    var allDetailsComplete: Boolean? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var hasId: Boolean? = null,
    var id: String? = null)
