/*
 * Serializable, immutable record of one project breakdown value, linked by id to a resource type,
 * a week and a project.
 */
package com.dalnozo.chime.chimesite.model.Domain.WhosOnSites

import java.io.Serializable

data class ProjectBreakdown (
    val id: String,
    val name: String,
    val label: String ,
    val type: Int ,
    val typeName: String ,
    val value: Double ,
    val resourceTypeId: String ,
    val weekId: String ,
    val projectId: String
): Serializable
