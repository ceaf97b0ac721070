/*
 * Nullable user contact record, usable with both kotlinx.serialization and Java object
 * serialization, every field starting null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts

import kotlinx.serialization.Serializable

@Serializable
class User: java.io.Serializable {
    var name: String? = null
    var id: String? = null
    val tradeName: String? = null
    val primaryPhoneNumber: String? = null
}
