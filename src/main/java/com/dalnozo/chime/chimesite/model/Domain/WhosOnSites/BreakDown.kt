/*
 * Serializable value record for one breakdown group, holding head counts, hourly cost, a
 * changeable colour and a total-count flag.
 */
package com.dalnozo.chime.chimesite.model.Domain.WhosOnSites

import java.io.Serializable

data class BreakDown (
    val id: String,
    val name: String,
    val numberOfPeople: Int,
    val activeNumberOfPeople: Int,
    val hourlyCost: Int,
    var colour: String,
    val includeInTotalCount: Boolean
): Serializable
