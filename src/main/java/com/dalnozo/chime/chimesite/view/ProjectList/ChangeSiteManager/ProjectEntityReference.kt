/*
 * Holds a mutable reference to a project entity, with every field nullable and defaulting to null.
 */
package com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager

/**
 * Equality and hashCode come from all six fields, so changing any var changes them.
 */
data class ProjectEntityReference(
        var allDetailsComplete: Boolean? = null,
        var description: String? = null,
        var displayName: String? = null,
        var entityType: String? = null,
        var hasId: Boolean? = null,
        var id: String? = null
) {
}
