/*
 * Declares timesheet lookups by site and business week, by contact, by business week, and with no
 * identifier at all. It also declares approving a timesheet week and listing the weeks that have
 * approvals. Every result comes through a callback rather than a return value, so implementations
 * can answer asynchronously.
 */
package com.dalnozo.chime.chimesite.model.Domain.Timesheets

import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Approvals
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import java.util.ArrayList

interface ITimesheetRepository {
    fun GetBySiteTimesheetRecords(siteId:String, businessWeekId:String, callback:(result: ArrayList<TimesheetWeekModel>) -> Unit)
    fun GetContactsTimesheetRecords(contactId:String, callback:(result: ArrayList<TimesheetWeekModel>) -> Unit)
    fun GetAllTimesheetRecords(businessWeekId: String, callback:(result: ArrayList<TimesheetWeekModel>) -> Unit)
    fun GetAuthorisedTimesheetRecords(businessWeekId: String, callback:(result: ArrayList<TimesheetWeekModel>) -> Unit)
    fun GetYourTimesheetRecords(callback:(result: ArrayList<TimesheetWeekModel>) -> Unit)
    fun ApproveTimesheetWeek(command: Approvals, callback: () -> Unit)
    fun GetWeeksYouHaveApprovalsIn(callback:(result: ArrayList<ChimeWeek>) -> Unit)
    /**
     * Only this callback takes a nullable model, so callers must handle a week with no result.
     */
    fun GetTimesheetApprovalsForWeek(businessWeekId: String, callback: (result: TimesheetWeekModel?) -> Unit)
}
