/*
 * Wraps one inflated task row view so the adapter can reach its children.
 */
package com.dalnozo.chime.chimesite.view.Profile.Tasks

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TaskListViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

}
