/*
 * Presenter for a weekly timesheet screen: a week id triggers a load of that week's approvals, and
 * the result fills the view with the profile picture, comment count, week days, totals and a
 * per-project approval list. A progress dialog covers the load and is dismissed whether the load
 * fails or succeeds. The model keeps the week id and the loaded timesheet for later calls such as
 * opening comments. Approvals are posted only when approvable.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Comments.OkHttpCommentRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Approvals
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.ProjectApprovals
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.OkHttpTimesheetRepository
import com.dalnozo.chime.chimesite.view.TimeSheet.Comments.CommentsDisplay
import com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.adapters.ProjectApprovalAdapter

import java.util.ArrayList

class TimesheetPresenter(
        val chimeAndroidApplication: ChimeAndroidApplication,
        internal val view: TimesheetView) : TimesheetContract.Presenter {


    internal val model = TimesheetModel()
    internal val uiViewController: UIViewController = UIViewController(view)
    private val timesheetRepository: OkHttpTimesheetRepository = OkHttpTimesheetRepository(view.chimeApplication, view.chimeApplication.webClient)
    internal val commentRepository: OkHttpCommentRepository = OkHttpCommentRepository(view.chimeApplication.webClient)
    internal val contactRepository: OkHttpContactRepository = OkHttpContactRepository(view.chimeApplication, view.chimeApplication.webClient)
    internal val timesheetDateController: TimesheetDateController = TimesheetDateController()

    /**
     * Entry point for the screen; goToCommentView later reads the same id from the model.
     */
    override fun setTimesheetWeekId(timesheetWeekId: String) {
        model.timesheetWeekId = timesheetWeekId
        getTimesheet()
    }

    private fun getTimesheet() {
        // Dialog work is posted to the UI thread; the repository callback below does the same for
        // its dialog calls.
        view.runOnUiThread {
            uiViewController.displayProgressDialog(view)
        }
        timesheetRepository.GetTimesheetApprovalsForWeek(model.timesheetWeekId) { timesheetWeekModel ->
            if (timesheetWeekModel == null) {
                view.runOnUiThread {
                    uiViewController.dismissDialog()
                    uiViewController.showErrorDialog("Unable to load timesheet", "", "", "")
                }
            } else {
                // Stored before the picture lookup because that call reads resourceId from the
                // model.
                model.timesheet = timesheetWeekModel
                contactRepository.getProfilePicture(model.timesheet.resourceId){bitmap ->
                    view.setContactProfilePicture(bitmap)
                }
                commentRepository.GetByRegardingId(view.chimeApplication, model.timesheetWeekId){ commentModels ->
                    if(commentModels.size != 1){
                        view.setCommentTitle(commentModels.size.toString())
                    } else {
                        view.setCommentTitle("1")
                    }
                }
                // Both calls derive the week's days from the same startOfWeek and write the
                // results straight to the view.
                timesheetDateController.getWeekDays(timesheetWeekModel.startOfWeek, view)
                timesheetDateController.setDateOrder(timesheetWeekModel.startOfWeek, view)
                view.setDayTimes(timesheetWeekModel.days)
                view.setUserName( timesheetWeekModel.resourceName)
                view.setTotalTime(timesheetWeekModel.totalCurrentMinutesSummary)
                view.setTitle(timesheetWeekModel.businessWeekName)
                view.runOnUiThread { uiViewController.dismissDialog() }
                // Initials from the same startOfWeek go to the adapter along with the project
                // rows.
                setProjectApprovalAdapter(timesheetWeekModel.projectApprovals, timesheetDateController.getWeekInitials(timesheetWeekModel.startOfWeek))
            }
        }
    }

    override fun goToCommentView() {
        // Passes the week id as "regardingId", the same id used above to count comments.
        view.startActivity(Intent(view, CommentsDisplay::class.java).putExtra("regardingId", model.timesheetWeekId))
    }

    override fun postTimeSheetApproval(approval: Approvals, callback: () -> Unit) {
        // A non-approvable approval does nothing, and the callback is never invoked.
        if (approval.isApprovable) {
            view.showProgressDialog()
            timesheetRepository.ApproveTimesheetWeek(approval){
                view.hideProgressDialog()
                callback()
            }
        }
    }

    internal fun setProjectApprovalAdapter(projectApprovals: ArrayList<ProjectApprovals>, weekInitials: Array<String>) {
        // Each load replaces the layout manager and adapter, with the assignment done on the UI
        // thread.
        val recyclerView = view.getRecyclerView()
        view.runOnUiThread {
            recyclerView.layoutManager = LinearLayoutManager(view)
            recyclerView.adapter = ProjectApprovalAdapter(chimeAndroidApplication, view, projectApprovals, weekInitials)
        }
    }

}
