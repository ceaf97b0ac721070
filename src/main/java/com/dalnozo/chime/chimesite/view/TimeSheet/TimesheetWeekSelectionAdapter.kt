/*
 * Lists weeks in a RecyclerView, showing each week's id and its start-to-end dates. On tap, it
 * starts the supplied intent with the tapped week attached as an extra. Every row shares one
 * intent object, so each tap overwrites the extra left by the previous tap before starting.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

import kotlinx.android.synthetic.main.item_timesheet_list.view.*

import java.io.Serializable
import java.util.ArrayList

class TimesheetWeekSelectionAdapter(val context: Context, val chimeWeekList: ArrayList<ChimeWeek>, val nextIntent: Intent) : RecyclerView.Adapter<ProjectListViewHolder>() {
    override fun getItemCount(): Int {
        return chimeWeekList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListViewHolder {
        return ProjectListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timesheet_list, parent, false))
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        val timesheetWeek = chimeWeekList[position]
        holder.view.tv_week.text = timesheetWeek.id
        // Both ends are parsed with the yyyy-MM-dd'T'HH:mm:ss pattern and reformatted as day plus
        // short month name. They are then joined with " - ".
        holder.view.tv_date.text = ChimeAndroidApplication.convertDateTime(timesheetWeek.startDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM") + " - " + ChimeAndroidApplication.convertDateTime(timesheetWeek.endDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM")

        holder.view.setOnClickListener {
            // The cast requires each ChimeWeek to be Serializable at run time, otherwise the tap
            // throws ClassCastException.
            nextIntent.putExtra("selectedTimesheetWeek", timesheetWeek as Serializable)
            context.startActivity(nextIntent)
        }
    }
}
