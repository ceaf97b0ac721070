/*
 * Binds a list of projects, each row showing its name and a horizontal, one-page-at-a-time
 * carousel of that project's approvals with previous and next arrows. On every bind, each row's
 * inner list gets its own ApprovalsAdapter, layout manager and snap helper. The current page of
 * each row is kept in approvalPositions, keyed by adapter position. Binding, arrow clicks and
 * scroll-idle events all copy that value into the shared approvalPosition field before calling
 * approvalSwiped, which reads the field to choose arrow visibility and the scroll target.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Approvals
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.ProjectApprovals
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder
import com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.TimesheetView

class ProjectApprovalAdapter(val chimeAndroidApplication: ChimeAndroidApplication, val view: TimesheetView, private val projectApprovals: ArrayList<ProjectApprovals>, private val weekInitials: Array<String>) : RecyclerView.Adapter<ProjectListViewHolder>(){

    /**
     * Position of the row being handled, loaded from and saved to approvalPositions, set by the
     * arrows and by the scroll listener.
     */
    private var approvalPosition = 0

    /**
     * Page index per row, keyed by adapter position; a row with no entry counts as page 0. Entries
     * stay when rows are recycled, so a row returns to its last page when it is bound again.
     */
    private val approvalPositions = HashMap<Int, Int>()

    override fun getItemCount(): Int {
        return projectApprovals.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int) = ProjectListViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.item_project_approval,parent,false))

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int){
        val projectApproval = projectApprovals[position]

        val approvalsRecyclerView = holder.view.findViewById<RecyclerView>(R.id.rv_approvals)
        setUpApprovalsRecyclerView(approvalsRecyclerView, projectApproval, holder)

        val projectNameView = holder.view.findViewById<TextView>(R.id.tv_project_name)
        projectNameView.text = projectApproval.projectName

        // approvalPosition is shared by all rows, so it must be set to this row's value before
        // approvalSwiped reads it.
        approvalPosition = approvalPositions[position] ?: 0
        approvalSwiped(holder, projectApproval.approvals.size)

        holder.view.findViewById<LinearLayout>(R.id.li_next_approval).setOnClickListener {
            // This uses holder.adapterPosition at click time rather than the bound position. It
            // also reads the stored value instead of the shared field, because another row may
            // have changed that field since.
            approvalPosition = (approvalPositions[holder.adapterPosition] ?: 0) + 1
            approvalPositions[holder.adapterPosition] = approvalPosition
            approvalSwiped(holder, projectApproval.approvals.size)
        }

        holder.view.findViewById<LinearLayout>(R.id.li_previous_approval).setOnClickListener {
            approvalPosition = (approvalPositions[holder.adapterPosition] ?: 0) - 1
            approvalPositions[holder.adapterPosition] = approvalPosition
            approvalSwiped(holder, projectApproval.approvals.size)
        }
    }

    private fun setUpApprovalsRecyclerView(recyclerView: RecyclerView, projectApproval: ProjectApprovals, holder: ProjectListViewHolder){
        val linearLayoutManager = LinearLayoutManager(view,LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager =  linearLayoutManager
        val approvals = projectApproval.approvals as ArrayList<Approvals>
        recyclerView.adapter = ApprovalsAdapter(chimeAndroidApplication,view, approvals, weekInitials)

        // Holders are recycled and rebound, so old listeners, which capture an earlier row's
        // approvals, are removed first to keep one listener per list.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    approvalPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    approvalPositions[holder.adapterPosition] = approvalPosition
                        // With exactly two approvals, approvalSwiped would scroll back to position
                        // 0 and undo each swipe, so the call is skipped; the new position is still
                        // stored.
                        if (projectApproval.approvals.size != 2) {
                            approvalSwiped(holder, projectApproval.approvals.size)
                        }
                }
            }
        })
        // attachToRecyclerView throws if the list already has a fling listener, which a snap
        // helper from an earlier bind of this holder would have left.
        recyclerView.onFlingListener = null
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)


    }

    /**
     * Sets arrow visibility from approvalPosition and scrolls the inner list to it. For example,
     * with five approvals, page 0 shows only next, pages 1 and 2 show both, and page 3 or higher
     * shows only previous.
     */
    private fun approvalSwiped(holder: ProjectListViewHolder, approvalsSize: Int){

        // With two or fewer approvals, both arrows are removed from the layout and the list goes
        // back to the first page.
        if (approvalsSize <= 2){
            holder.view.findViewById<LinearLayout>(R.id.li_previous_approval).visibility = View.GONE
            holder.view.findViewById<LinearLayout>(R.id.li_next_approval).visibility = View.GONE
            holder.view.findViewById<RecyclerView>(R.id.rv_approvals).smoothScrollToPosition(0)
        } else {
            when {
                approvalPosition == 0 -> {
                    holder.view.findViewById<LinearLayout>(R.id.li_previous_approval).visibility =
                        View.INVISIBLE
                    holder.view.findViewById<LinearLayout>(R.id.li_next_approval).visibility = View.VISIBLE
                    holder.view.findViewById<RecyclerView>(R.id.rv_approvals)
                        .smoothScrollToPosition(approvalPosition)
                }
                approvalPosition < approvalsSize - 2 -> {
                    holder.view.findViewById<LinearLayout>(R.id.li_previous_approval).visibility = View.VISIBLE
                    holder.view.findViewById<LinearLayout>(R.id.li_next_approval).visibility = View.VISIBLE
                    holder.view.findViewById<RecyclerView>(R.id.rv_approvals)
                            .smoothScrollToPosition(approvalPosition)
                }
                else -> {
                    holder.view.findViewById<LinearLayout>(R.id.li_previous_approval).visibility = View.VISIBLE
                    holder.view.findViewById<LinearLayout>(R.id.li_next_approval).visibility = View.INVISIBLE
                    holder.view.findViewById<RecyclerView>(R.id.rv_approvals)
                            .smoothScrollToPosition(approvalPosition)
                }
            }

        }
    }
}
