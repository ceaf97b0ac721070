/*
 * Defines the presenter and view pair for a single timesheet week screen. The presenter takes the
 * week id, opens the comment view and posts an approval. The view renders headings, profile
 * picture, day labels, per-day times and totals, and shows progress and success dialogs. Approval
 * posting on both sides takes a completion callback, so callers continue inside it rather than on
 * return.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet

import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Approvals
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Days

interface TimesheetContract {

    interface Presenter {
        fun goToCommentView()
        fun setTimesheetWeekId(timesheetWeekId: String)
        fun postTimeSheetApproval(approval: Approvals, callback: () -> Unit)
    }

    interface View {
        fun setTitle(title : String)
        fun setUserName(name : String)
        fun setCommentTitle(title : String)
        fun setContactProfilePicture(imageBitmap: Bitmap?)
        fun setDaysOfWeek(weekArray : Array<String>)
        fun setDateOrder(weekArray : Array<String>)
        fun postTimeSheetApproval(approval: Approvals, callback: () -> Unit)
        fun showProgressDialog()
        fun hideProgressDialog()
        fun showSuccessDialog(callback : () -> Unit)
        fun setDayTimes(days : List<Days>)
        fun setTotalTime( time : String)
        fun getRecyclerView(): RecyclerView
    }
}
