/*
 * Describes one platform of an App by integer id, name and integer platform value.
 */
package com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models

data class Platform(val id: Int, val name: String, val platform: Int)
