/*
 * Holds a requisition record as mutable fields, with timestamps, status and view state kept as raw
 * strings and related records held as nested reference objects.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

/**
 * Every property is a nullable var defaulting to null, so an instance can be built with no
 * arguments and filled in later, and absent values stay null rather than failing; as a data class,
 * equality and copy cover every field, including the lists.
 */
data class RequistionResponse(
    var archived: Boolean? = null,
    var chimeEntityCommands: List<ChimeEntityCommand>? = null,
    var createdAt: String? = null,
    var createdByEntityReference: CreatedByEntityReference? = null,
    var description: String? = null,
    var displayName: String? = null,
    var entityType: String? = null,
    var entityUpdateCommand: String? = null,
    var entityUpdateCommandCfg: EntityUpdateCommandCfg? = null,
    var id: String? = null,
    var isDeleteAllowed: Boolean? = null,
    var isNew: Boolean? = null,
    var lastModifiedAt: String? = null,
    var lastModifiedByEntityReference: LastModifiedByEntityReference? = null,
    var name: String? = null,
    var number: String? = null,
    var ownerEntityReference: OwnerEntityReference? = null,
    var procurementItems: List<ProcurementItem>? = null,
    var projectEntityReference: ProjectEntityReference? = null,
    var requestedByEntityReference: RequestedByEntityReference? = null,
    var requiredBy: String? = null,
    var status: String? = null,
    var tagIds: List<String>? = null,
    var viewState: String? = null
)
