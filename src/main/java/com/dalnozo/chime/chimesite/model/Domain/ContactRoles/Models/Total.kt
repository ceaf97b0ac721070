/*
 * Groups the Field entries of one labelled totals row in ContactRolesResult.
 */
package com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models

data class Total(
    val fields: List<Field>,
    val rowLabel: String
)
