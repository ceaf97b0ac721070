/*
 * Contract for fetching every contact role, handed to the caller through a callback instead of a
 * return value.
 */
package com.dalnozo.chime.chimesite.model.Domain.ContactRoles

import com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models.ContactRoleModel

interface IContactRoleRepository {
    fun GetAll(callback: (ArrayList<ContactRoleModel>) -> Unit)
}
