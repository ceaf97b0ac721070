/*
 * Holds the current week id and week model. Reading either field before it is assigned throws.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet

import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel

class TimesheetModel{
    lateinit var timesheetWeekId : String
    lateinit var timesheet : TimesheetWeekModel
}
