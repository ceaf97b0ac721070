/*
 * Mutable reference to an entity; every field is nullable, and a default Gson drops the fields
 * that are still null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models

class ChimeEntityReference {
    var description: String? = null
    var displayName: String? = null
    var id: String? = null
    var entityType: String? = null
    var allDetailsComplete: Boolean? = null
    var hasId: Boolean? = null
}
