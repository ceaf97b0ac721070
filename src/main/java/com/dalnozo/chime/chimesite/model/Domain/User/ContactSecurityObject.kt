/*
 * Bundles a contact's ids, picture reference, integer role code and both company references into
 * one immutable value; none of them may be null, so both company references must be supplied even
 * when their flags are false.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class ContactSecurityObject(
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
