/*
 * Immutable serializable record of an action, a name and a creation-time string.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts

import java.io.Serializable

data class Entry(
        val action : String?,
        val name : String?,
        val createdAt : String?):Serializable
{ }
