/*
 * Binds clocking history records to rows of item_clocking_history, one row per record in list
 * order. It reuses ProjectListViewHolder and reaches each row's views through that holder's view
 * property.
 */
package com.dalnozo.chime.chimesite.view.Profile.ClockingHistory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Clockings.ClockingHistory
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

import kotlinx.android.synthetic.main.item_clocking_history.view.*

class ClockingHistoryAdapter(val context: Context, val clockingHistoryList: ArrayList<ClockingHistory> ): RecyclerView.Adapter<ProjectListViewHolder>(){

    override fun getItemCount(): Int {
        return clockingHistoryList.count()
    }

    // The second argument is the view type that RecyclerView passes in; it is ignored because
    // every row uses the same layout.
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ProjectListViewHolder {
        val cellForRow = LayoutInflater.from(parent.context).inflate(R.layout.item_clocking_history, parent, false)
        return ProjectListViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        val clockingHistory = clockingHistoryList[position]

        holder.view.tv_projectname.text = clockingHistory.projectDisplayName
        // The clock-in time is converted from the pattern yyyy-MM-dd'T'HH:mm:ss to day/month, then
        // '@', then a 12-hour time, so a time of 14:30:00 shows as 02:30PM.
        holder.view.tv_intime.text = ChimeAndroidApplication.convertDateTime(clockingHistory.clockInUtc,"yyyy-MM-dd'T'HH:mm:ss", "dd/MM '@' hh:mma")
        holder.view.tv_totaltime.text = clockingHistory.currentTimeSummary

        // Visibility is set in both branches because recycled holders keep their last state.
        // Without this, a row hidden for an open clocking would stay hidden when it is reused for
        // a closed one.
        if (clockingHistory.isClockedIn) {
            holder.view.tv_outtime.visibility = View.GONE
        } else {
            holder.view.tv_outtime.visibility = View.VISIBLE
            holder.view.tv_outtime.text = ChimeAndroidApplication.convertDateTime(clockingHistory.clockOutUtc,"yyyy-MM-dd'T'HH:mm:ss", "dd/MM '@' hh:mma")
        }

    }

}
