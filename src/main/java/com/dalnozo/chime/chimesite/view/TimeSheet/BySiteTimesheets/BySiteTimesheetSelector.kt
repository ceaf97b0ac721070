/*
 * Lists timesheet records for one site in one chosen past week; onCreate takes both from the
 * launching intent, and GetRecords passes them to the timesheet repository.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.BySiteTimesheets

import android.os.Bundle

import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import com.dalnozo.chime.chimesite.view.TimeSheet.TimesheetSelection

class BySiteTimesheetSelector : TimesheetSelection() {
    private lateinit var site : Project
    private lateinit var selectedPastWeek: ChimeWeek

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if either extra is missing or is not of the cast type.
        site = intent.getSerializableExtra("site") as Project
        selectedPastWeek = intent.getSerializableExtra("selectedTimesheetWeek") as ChimeWeek
        super.onCreate(savedInstanceState)
    }

    override fun GetRecords(callback: (ArrayList<TimesheetWeekModel>) -> Unit) {
        // A null site id throws here, and the fetched list goes to the callback unchanged.
        return timesheetRepository.GetBySiteTimesheetRecords(site.id!!, selectedPastWeek.id) { callback(it)}
    }

    override fun GetTimesheetType(): String {
        return "By Site Timesheets"
    }

}
