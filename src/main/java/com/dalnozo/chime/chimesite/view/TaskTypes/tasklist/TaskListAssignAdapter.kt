/*
 * Shows each EntityReference of a list as a row with its name and a checkbox, and reports every
 * check or uncheck to the given TaskListAssign through taskSelected. Ticked rows are remembered by
 * adapter position in selectedPositions, so a recycled row holder gets the right tick when it is
 * bound again.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes.tasklist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference

class TaskListAssignAdapter(val context: Context, private val taskList: ArrayList<EntityReference>, private val taskSelection: TaskListAssign) : RecyclerView.Adapter<ToolBoxTalkListHolder>() {

    /**
     * Positions of the rows currently ticked; onBindViewHolder reads it to restore each box, and
     * the checkbox listener adds or removes entries.
     */
    private var selectedPositions = ArrayList<Int>()

    override fun getItemCount() = taskList.size


    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ToolBoxTalkListHolder {
        return ToolBoxTalkListHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false))
    }

    override fun onBindViewHolder(holder: ToolBoxTalkListHolder, position: Int) {

        var cb_check = holder.itemView.findViewById<CheckBox>(R.id.cb_check)
        // Cleared before isChecked is set so that restoring the state of a reused holder does not
        // fire the listener left from its previous row and report a change for the wrong task.
        cb_check.setOnCheckedChangeListener(null)
        cb_check.isChecked = selectedPositions.contains(position)

        val task = taskList[position]

        holder.itemView.findViewById<TextView>(R.id.tv_taskName).text = task.name

        // A tap anywhere on the row flips the same checkbox a direct tap would; the box's listener
        // below records the change.
        holder.itemView.setOnClickListener{
            if (cb_check.isChecked){
                cb_check.isChecked = false
            } else {
                cb_check.isChecked = true
            }
        }

        cb_check.setOnCheckedChangeListener { compoundButton, b ->
            if(!b) {
                taskSelection.taskSelected(task, false)
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
                taskSelection.taskSelected(task, true)
            }
        }
    }

}
