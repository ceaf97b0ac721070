/*
 * Fills one of two fixed label-and-icon slots in a project approval row with an approval's hour
 * type. Both methods match the hour type text exactly against Standard, Overtime and Night and set
 * the matching label and drawable. They differ only in which slot's views they look up, so a row
 * can show two hour types side by side.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.adapters

import android.widget.ImageView
import android.widget.TextView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Approvals
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

class ApprovalsController {

    fun getHourTypeOne(holder: ProjectListViewHolder, approval: Approvals){
        // Any other hour type, including a different letter case, matches no branch and leaves
        // this slot's text and icon untouched, so a recycled holder keeps whatever it showed
        // before.
        when (approval.hourType) {
            "Standard" -> {
                holder.view.findViewById<TextView>(R.id.tv_type_one).text = "Standard"
                holder.view.findViewById<ImageView>(R.id.iv_type_one).setImageResource(R.drawable.standardtime)

            }
            "Overtime" -> {
                holder.view.findViewById<TextView>(R.id.tv_type_one).text = "Overtime"
                holder.view.findViewById<ImageView>(R.id.iv_type_one).setImageResource(R.drawable.overtime)
            }
            "Night" -> {
                holder.view.findViewById<TextView>(R.id.tv_type_one).text = "Night"
                holder.view.findViewById<ImageView>(R.id.iv_type_one).setImageResource(R.drawable.nighttime)
            }
        }
    }
    fun getHourTypeTwo(holder: ProjectListViewHolder, approval: Approvals){
        // Same mapping as getHourTypeOne, but it writes to the second slot's text and icon views.
        when (approval.hourType) {
            "Standard" -> {
                holder.view.findViewById<TextView>(R.id.tv_type_two).text = "Standard"
                holder.view.findViewById<ImageView>(R.id.iv_type_two).setImageResource(R.drawable.standardtime)

            }
            "Overtime" -> {
                holder.view.findViewById<TextView>(R.id.tv_type_two).text = "Overtime"
                holder.view.findViewById<ImageView>(R.id.iv_type_two).setImageResource(R.drawable.overtime)
            }
            "Night" -> {
                holder.view.findViewById<TextView>(R.id.tv_type_two).text = "Night"
                holder.view.findViewById<ImageView>(R.id.iv_type_two).setImageResource(R.drawable.nighttime)
            }
        }
    }
}
