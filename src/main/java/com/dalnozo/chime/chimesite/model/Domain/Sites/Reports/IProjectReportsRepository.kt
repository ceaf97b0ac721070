package com.dalnozo.chime.chimesite.model.Domain.Sites.Reports

import java.util.ArrayList

/**
 * Financial reports. The week history arrives through the callback, one report per week; a
 * failed request gives an empty list.
 */
interface IProjectReportsRepository {
    fun GetWeekHistory(callback: (ArrayList<ProjectReport>) -> Unit)
}
