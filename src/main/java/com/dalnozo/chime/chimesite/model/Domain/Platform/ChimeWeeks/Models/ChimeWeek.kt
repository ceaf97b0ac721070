/*
 * Serializable value describing one week by identifier, sequence number and string start and end
 * timestamps.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models

import java.io.Serializable

data class ChimeWeek(
        val endDateTime: String,
        val id: String,
        val number: Int,
        val startDateTime: String
) : Serializable
