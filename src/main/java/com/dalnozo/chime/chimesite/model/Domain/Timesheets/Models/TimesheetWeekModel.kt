/*
 * Holds one resource's timesheet week with its days, totals and per-project approvals, and locates
 * where the next approval step sits. The search walks project approvals in list order and writes
 * its result into the matching ProjectApprovals entry, so calling it changes state shared by
 * anyone holding that list.
 */
package com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models

import android.util.Log

data class TimesheetWeekModel(
    val saveMethod: String,
    val id: String,
    val businessWeekId: String,
            val timesheetId: String,
            val timesheetName: String,
            val resourceId: String,
            val resourceName: String,
            val resourceEntityType: String,
            val status: String,
            val startOfWeek: String,
            val manualCurrentMinutes: Double,
            val days: List<Days>,
            val projectApprovals: ArrayList<ProjectApprovals>,
            val businessWeekName: String,
            val resourceDisplayName: String,
            val approvalStatus: Int,
            val approvalStatusString: String,
            val manualCurrentMinutesSummary: String,
            val totalCurrentMinutes: Double,
            val totalCurrentMinutesSummary: String,
            val hasFinalApproval: Boolean,
            val hasComments: Boolean,
            val totalApprovalsNeeded: Int
            ) {
    // Marks the first approvable entry's preceding position on its holder and returns it; 0 if none is approvable
    fun getNextApprovalPosition(): Int{
        for(i in 0 until projectApprovals.size){
            // The !! throws NullPointerException if any holder scanned before a match has null
            // approvals.
            for(j in 0 until projectApprovals[i].approvals!!.size){
                if(projectApprovals[i].approvals!![j].isApprovable) {
                    // Example: the first approvable entry at index 2 gives 1; at index 0 it gives
                    // -1.
                    val position = j - 1
                    projectApprovals[i].approvalPosition = position
                    Log.d("Timesheet Found", "Holder $i, Index $j" )
                    // Returning here ends both loops, so only the first match across all holders
                    // is recorded.
                    return position
                }
            }
        }
        return 0
    }
}
