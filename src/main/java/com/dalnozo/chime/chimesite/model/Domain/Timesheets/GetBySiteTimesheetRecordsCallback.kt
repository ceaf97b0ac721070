/*
 * Turns an HTTP result handler into a timesheet-list callback; on a Success result it reads the
 * body with Gson as one TimesheetWeekModel, and it hands the wrapped callback a new list in every
 * case.
 */
package com.dalnozo.chime.chimesite.model.Domain.Timesheets

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class GetBySiteTimesheetRecordsCallback(val callback: (ArrayList<TimesheetWeekModel>) -> Unit) :
    (HttpRequestResult) -> Unit {

    /**
     * Only a Success result carries a data body, so parsing happens just on that branch.
     */
    override fun invoke(it: HttpRequestResult) {
        if (it is HttpRequestResult.Success) {
            val gson = Gson()
            val type = object : TypeToken<TimesheetWeekModel>() {}.type

            val res = gson.fromJson<TimesheetWeekModel>(it.data, type)
            callback(ArrayList<TimesheetWeekModel>())
        } else {
            callback(ArrayList<TimesheetWeekModel>())
        }
    }
}
