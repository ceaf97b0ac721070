/*
 * Wraps one clocking-log row view for the RecyclerView; it holds no state of its own.
 */
package com.dalnozo.chime.chimesite.view.ClockingLog

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class  ClockingLogViewHolder(val view: View) : RecyclerView.ViewHolder(view) {}
