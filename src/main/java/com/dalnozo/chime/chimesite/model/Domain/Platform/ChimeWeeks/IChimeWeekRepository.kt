/*
 * Contract for loading past weeks asynchronously; results arrive through the callback rather than
 * a return value.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks

import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek

interface IChimeWeekRepository {
    fun ListPassWeeks(
        numberOfPastWeeks: Int,
        callback: (ArrayList<ChimeWeek>)->Unit
    )
}
