/*
 * Offers the weeks in which the user has approvals as a list to pick from. onCreate builds an
 * OkHttp timesheet repository from the application's web client, GetRecords asks it for those
 * weeks, and GetNextIntent names AuthoriseTimesheetSelector as the next screen.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.AuthoriseTimesheets

import android.content.Intent
import android.os.Bundle
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.ITimesheetRepository
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.OkHttpTimesheetRepository
import com.dalnozo.chime.chimesite.view.TimeSheet.TimesheetWeekSelection

class AuthoriseTimesheetWeekSelector : TimesheetWeekSelection() {

    lateinit var timesheetRepository: ITimesheetRepository

    override fun GetNextIntent(): Intent {
        // AuthoriseTimesheetSelector casts its "selectedTimesheetWeek" extra to ChimeWeek, so the
        // chosen week must be passed under that key.
        return Intent(this, AuthoriseTimesheetSelector::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate so that GetRecords can use it if called from there.
        timesheetRepository = OkHttpTimesheetRepository(chimeApplication, chimeApplication.webClient)
        super.onCreate(savedInstanceState)
    }

    override fun GetRecords(callback: (ArrayList<ChimeWeek>) -> Unit) {
        timesheetRepository.GetWeeksYouHaveApprovalsIn { callback(it) }
    }

    override fun GetTimesheetTypeName(): String {
        return "Authorise Timesheets"
    }
}
