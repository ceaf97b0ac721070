/*
 * Lets the user pick a past week before viewing all timesheets for it. onCreate builds an OkHttp
 * week repository from the application's web client, GetRecords loads the weeks through it, and
 * GetNextIntent names AllTimesheetsSelector as the screen to open next.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.AllTimesheets

import android.content.Intent
import android.os.Bundle
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.IChimeWeekRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.OkHttpChimeWeekRepository
import com.dalnozo.chime.chimesite.view.TimeSheet.TimesheetWeekSelection

class AllTimesheetsWeekSelector : TimesheetWeekSelection() {

    lateinit var chimeWeekRepository: IChimeWeekRepository

    override fun GetNextIntent(): Intent {
        // AllTimesheetsSelector casts its "selectedTimesheetWeek" extra to ChimeWeek, so the
        // chosen week must arrive under that key.
        return Intent(this, AllTimesheetsSelector::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate so that GetRecords can use it if called from there.
        chimeWeekRepository = OkHttpChimeWeekRepository(chimeApplication, chimeApplication.webClient)
        super.onCreate(savedInstanceState)
    }

    override fun GetRecords(callback: (ArrayList<ChimeWeek>) -> Unit) {
        chimeWeekRepository.ListPassWeeks(12){ callback(it) }
    }

    override fun GetTimesheetTypeName(): String {
        return "All Timesheets"
    }
}
