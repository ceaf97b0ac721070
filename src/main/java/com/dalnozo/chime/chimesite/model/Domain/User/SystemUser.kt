/*
 * Immutable value grouping a user's identity, picture and role code with subcontractor and client
 * company references.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

/**
 * All ten properties are required and non-null.
 */
data class SystemUser(
    val contactEntityReference: ContactEntityReference,
    val id: String,
    val name: String,
    val profilePictureEntityReference: ProfilePictureEntityReference,
    val additionalInfo: String,
    val contactSystemRoleType: Int,
    val isSubContrator: Boolean,
    val subcontactorCompanyEntityReference: SubcontactorCompanyEntityReference,
    val isClientWorker: Boolean,
    val clientCompanyEntityReference: ClientCompanyEntityReference

)
