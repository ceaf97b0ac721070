/*
 * Timesheet selection screen for the user's own weeks, fetching records with
 * GetYourTimesheetRecords and handing each result list unchanged to the callback, under the title
 * "Your Timesheets".
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.YourTimesheets

import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import com.dalnozo.chime.chimesite.view.TimeSheet.TimesheetSelection

class YourTimesheetsSelector : TimesheetSelection() {
    override fun GetRecords(callback: (ArrayList<TimesheetWeekModel>) -> Unit) {
        timesheetRepository.GetYourTimesheetRecords { c -> callback(c) }
    }

    override fun GetTimesheetType(): String {
        return "Your Timesheets"
    }
}
