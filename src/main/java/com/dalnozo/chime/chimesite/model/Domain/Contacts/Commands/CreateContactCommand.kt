/*
 * Carries contact-creation input, where first name, last name and role id must be non-null and all
 * other fields accept null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands

data class CreateContactCommand(
    val clientId: String?,
    val contactEmailAddress: String?,
    val contactFirstName: String,
    val contactLastName: String,
    val contactMobileNumber: String?,
    val contactRoleId: String,
    val profilePicture: String?,
    val supplierId: String?,
    val tradeId: String?
)
