/*
 * Lets the user pick one of the past weeks for a site. onCreate keeps the site from the launching
 * intent and builds a week repository, GetRecords fetches past weeks from that repository, and
 * GetNextIntent opens BySiteTimesheetSelector carrying the site.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.BySiteTimesheets

import android.content.Intent
import android.os.Bundle

import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.IChimeWeekRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.OkHttpChimeWeekRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.TimeSheet.TimesheetWeekSelection

class BySiteTimesheetWeekSelector : TimesheetWeekSelection(){
    private lateinit var site : Project
    lateinit var chimeWeekRepository: IChimeWeekRepository


    /**
     * Site and repository are set before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the "site" extra is missing or is not a Project.
        site = intent.getSerializableExtra("site") as Project
        chimeWeekRepository = OkHttpChimeWeekRepository(chimeApplication, chimeApplication.webClient)
        super.onCreate(savedInstanceState)
    }

    override fun GetTimesheetTypeName(): String {
        return "By Site Timesheets"
    }

    override fun GetRecords(callback: (ArrayList<ChimeWeek>) -> Unit) {
        // The list from the repository is handed to the callback as it is.
        return chimeWeekRepository.ListPassWeeks( 12) { callback(it)}
    }

    override fun GetNextIntent(): Intent {
        // The next screen also reads a "selectedTimesheetWeek" extra, which this intent does not
        // add.
        return Intent(this, BySiteTimesheetSelector::class.java)
            .putExtra("site", site)
    }
}
