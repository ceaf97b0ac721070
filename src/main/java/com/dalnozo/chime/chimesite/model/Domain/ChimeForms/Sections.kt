/*
 * Named form section holding a list of controls; only the controls list can be reassigned.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms

class Sections {
    val id: String? = null
    val name: String? = null
    var controls: ArrayList<Controls>? = null
}
