/*
 * Carries one timesheet week row as mutable properties, with seven per-day groups plus row-level
 * ids, names and flags, so it can be built empty and filled in field by field.
 */
package com.dalnozo.chime.chimesite.model.Domain.Timesheets.Commands

/**
 * Only a no-argument constructor exists; any property left unset keeps its empty, false or zero
 * default and is never null.
 */
class UpdateTimesheetWeekCommand {
    var approvarOrder: Int = 0
    var approverId: String = ""
    var approverName: String = ""
    var businessWeekId: String = ""
    /**
     * Days one to seven each repeat the same five fields, and times are held as strings, not
     * numbers.
     */
    var day1Id: String = ""
    var day1IsApprovable: Boolean = false
    var day1IsApproved: Boolean = false
    var day1IsEditable: Boolean = false
    var day1Time: String = ""
    var day2Id: String = ""
    var day2IsApprovable: Boolean = false
    var day2IsApproved: Boolean = false
    var day2IsEditable: Boolean = false
    var day2Time: String = ""
    var day3Id: String = ""
    var day3IsApprovable: Boolean = false
    var day3IsApproved: Boolean = false
    var day3IsEditable: Boolean = false
    var day3Time: String = ""
    var day4Id: String = ""
    var day4IsApprovable: Boolean = false
    var day4IsApproved: Boolean = false
    var day4IsEditable: Boolean = false
    var day4Time: String = ""
    var day5Id: String = ""
    var day5IsApprovable: Boolean = false
    var day5IsApproved: Boolean = false
    var day5IsEditable: Boolean = false
    var day5Time: String = ""
    var day6Id: String = ""
    var day6IsApprovable: Boolean = false
    var day6IsApproved: Boolean = false
    var day6IsEditable: Boolean = false
    var day6Time: String = ""
    var day7Id: String = ""
    var day7IsApprovable: Boolean = false
    var day7IsApproved: Boolean = false
    var day7IsEditable: Boolean = false
    var day7Time: String = ""
    var hourType: String = ""
    var hourTypeId: String = ""
    var id: String = ""
    var intervarCount: Int = 0
    /**
     * These row-level flags are separate from the per-day flags above, and nothing here links the
     * two.
     */
    var isApprovable: Boolean = false
    var isAssignable: Boolean = false
    var isEditable: Boolean = false
    var isUndoable: Boolean = false
    var role: String = ""
    var roleId: String = ""
    /**
     * Defaults to "0", unlike the other strings, which start empty.
     */
    var roundDownToNearestMinute: String = "0"
    var saveMethod: String = ""
    var timesheetId: String = ""
    var timesheetName: String = ""
    /**
     * Not derived from the seven day times here; it is set on its own.
     */
    var totalTime: String = ""
    var type: String = ""
    var typeDescription: String = ""
    var typeName: String = ""
    var projectId: String = ""
    var projectName: String = ""
}
