package com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models

data class ProjectApprovals (
    val id: String,
    val projectId: String,
    val projectName: String,

    val timesheetId: String,
    val timesheetName: String,

    val approvals: List<Approvals>,
    val currentUserHasPendingApprovals : Boolean
){
    /*
        Helpers to decide what are the current, next and previous approvals
     */
    var approvalPosition = 0

    /**
     * approvalPosition is declared in the body, so equals, hashCode and copy() ignore it.
     */
    val currentApproval: Approvals
        get(){
        // Throws if approvals is empty or the position is out of range.
        return approvals[approvalPosition]
        }

    val previousApproval: Approvals
        get(){
            val currentPosition = approvalPosition
            // Positions 0 and 1 both return approvals[0].
            return if(currentPosition - 1> 0){
                approvals[currentPosition - 1]
            }else
                approvals[0] //if there is no previous approval, keep the first
        }
    val nextApproval: Approvals
        get(){
            return if(approvalPosition + 1>= approvals.size){
                currentApproval //if there is no next approval, keep the current one
            }else
                approvals[approvalPosition + 1]
        }
}
