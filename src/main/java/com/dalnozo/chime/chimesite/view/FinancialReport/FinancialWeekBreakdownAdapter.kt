/*
 * Displays a list of ProjectBreakdown items as rows of a label and a pound amount, reusing
 * ProjectListViewHolder over the item_finanical_week_breakdown layout.
 */
package com.dalnozo.chime.chimesite.view.FinancialReport

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.ProjectBreakdown
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

/**
 * Keeps the caller's list reference rather than a copy, so it shows whatever the activity has put
 * into that list. The row count and every row are read from it on each call.
 */
class FinancialWeekBreakdownAdapter(val context: Context, val breakdownList: ArrayList<ProjectBreakdown>): RecyclerView.Adapter<ProjectListViewHolder>() {

    override fun getItemCount(): Int = breakdownList.size

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        val breakdown = breakdownList[position]

        // Both text views are looked up by id on each bind; the value gets a pound sign before its
        // toString, so 45.0 reads £45.0.
        holder.view.findViewById<TextView>(R.id.tv_label).text = breakdown.label
        holder.view.findViewById<TextView>(R.id.tv_value).text = ("£"+breakdown.value.toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ProjectListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_finanical_week_breakdown, parent, false)

        return ProjectListViewHolder(view)
    }


}
