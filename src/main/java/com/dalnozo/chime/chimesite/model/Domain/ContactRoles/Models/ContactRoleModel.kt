/*
 * Describes one contact role by its id, name and onboarding form id, with flags saying which
 * contact details the role requires. It is Serializable for standard Java serialization.
 */
package com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models

import java.io.Serializable

data class ContactRoleModel(
    val clientRequired: Boolean,
    val emailAddressRequired: Boolean,
    val id: String,
    val name: String,
    val onboardingFormId: String,
    val phoneNumberRequired: Boolean,
    val photoRequired: Boolean,
    val supplierRequired: Boolean,
    val tradeRequired: Boolean
): Serializable
