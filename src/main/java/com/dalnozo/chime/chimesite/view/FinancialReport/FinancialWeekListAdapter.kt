/*
 * Binds each ProjectReport in the given list to a row showing a localized week label followed by
 * its weekId. Tapping a row opens FinancialWeekBreakdown with that report passed as the
 * "projectReport" extra. Rows reuse ProjectListViewHolder and reach child views through its view
 * property.
 */
package com.dalnozo.chime.chimesite.view.FinancialReport

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Reports.ProjectReport
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

import kotlinx.android.synthetic.main.item_finanical_week.view.*

class FinancialWeekListAdapter(
    val chimeAndroidApplication: ChimeAndroidApplication,
    val context: Context,
    val projectReportList: ArrayList<ProjectReport>
) : RecyclerView.Adapter<ProjectListViewHolder>() {

    override fun getItemCount(): Int {
        return projectReportList.size
    }

    // The Int argument is ignored because every row inflates the same layout.
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ProjectListViewHolder {
        return ProjectListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_finanical_week, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        val projectReport = projectReportList[position]
        // If the string manager returns null for this key, "Week" is used instead, so a report
        // with weekId 3 reads "Week 3".
        holder.view.tv_week.text = "${chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("67ba2bab-0f9d-4f01-a704-5e4b3a075e2d") ?: "Week"} ${projectReport.weekId}"

        // The listener captures this position's projectReport, so each row opens its own report;
        // putExtra only accepts it because ProjectReport is Parcelable or Serializable.
        holder.view.setOnClickListener {
            context.startActivity(
                Intent(context, FinancialWeekBreakdown::class.java).putExtra(
                    "projectReport",
                    projectReport
                )
            )
        }
    }
}
