/*
 * Wraps one inflated task row so the adapter can bind it, keeping the row as view.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes.tasklist

import android.view.View

import androidx.recyclerview.widget.RecyclerView

@Suppress("unused")
class ToolBoxTalkListHolder(view: View): RecyclerView.ViewHolder(view) {
    val view: View = view
}
