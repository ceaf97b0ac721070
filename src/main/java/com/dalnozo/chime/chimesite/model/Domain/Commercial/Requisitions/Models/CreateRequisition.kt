/*
 * Request body for a new requisition; both references and the item list start empty rather than
 * null, so Gson always writes them.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models

class CreateRequisition {
    var description: String? = null
    var requiredBy: String? = null
    var requestedByEntityReference : ChimeEntityReference = ChimeEntityReference()
    var projectEntityReference : ChimeEntityReference = ChimeEntityReference()
    var requiredItems : ArrayList<RequiredItem> = ArrayList()
}
