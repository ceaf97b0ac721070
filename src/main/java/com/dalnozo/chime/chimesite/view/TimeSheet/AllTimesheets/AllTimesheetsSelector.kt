/*
 * Shows every timesheet record for a week picked on the previous screen: onCreate reads the week
 * from the intent, and GetRecords fetches that week's records by its id and passes them on
 * unchanged.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.AllTimesheets

import android.os.Bundle
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import com.dalnozo.chime.chimesite.view.TimeSheet.TimesheetSelection

class AllTimesheetsSelector : TimesheetSelection() {

    private lateinit var selectedPastWeek: ChimeWeek

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the week is set first; a missing or wrongly typed extra
        // makes this cast throw.
        selectedPastWeek = intent.getSerializableExtra("selectedTimesheetWeek") as ChimeWeek
        super.onCreate(savedInstanceState)
    }

    override fun GetRecords(callback: (ArrayList<TimesheetWeekModel>) -> Unit) {
        timesheetRepository.GetAllTimesheetRecords(selectedPastWeek.id) { callback(it) }
    }

    override fun GetTimesheetType(): String {
        return "All Timesheets"
    }
}
