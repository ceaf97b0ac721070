/*
 * Response envelope that pairs the role records with a success flag, a total count and rows of
 * totals.
 */
package com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models

data class ContactRolesResult(
    val metaRecord: MetaRecord,
    val parentRecord: ParentRecord,
    val records: List<ContactRoleModel>,
    val success: Boolean,
    val totalCount: Int,
    val totals: List<Total>
)
