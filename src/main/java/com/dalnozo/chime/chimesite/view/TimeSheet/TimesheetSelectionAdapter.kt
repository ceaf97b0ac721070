/*
 * Shows timesheet records in a RecyclerView, one row per record, and opens TimesheetView for the
 * tapped row, passing that record's id as an intent extra.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder
import com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.TimesheetView

import kotlinx.android.synthetic.main.item_timesheet_list.view.*

import java.util.ArrayList

/**
 * Reuses the project list view holder with the timesheet row layout. The list is read by reference
 * on every count and bind.
 */
class TimesheetSelectionAdapter (val context: Context, private val timeSheetRecordList: ArrayList<TimesheetWeekModel>) : RecyclerView.Adapter<ProjectListViewHolder>() {
    override fun getItemCount(): Int {
        return timeSheetRecordList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListViewHolder {
        return ProjectListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timesheet_list, parent, false))
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        val timesheetRecord = timeSheetRecordList[position]
        // The title joins the display name with the business week id in brackets, so a name "A"
        // with week "W12" shows "A (W12)". The second line shows the minutes summary text
        // unchanged.
        holder.view.tv_week.text = timesheetRecord.resourceDisplayName + " (" + timesheetRecord.businessWeekId + ")"
        holder.view.tv_date.text = timesheetRecord.totalCurrentMinutesSummary

        // The listener is set again on every bind and replaces any listener left from a recycled
        // row, so a tap opens the record now shown in that row.
        holder.view.setOnClickListener {
            context.startActivity(Intent(context, TimesheetView::class.java)
                    .putExtra("selectedTimesheetWeekId", timesheetRecord.id))
        }
    }
}
