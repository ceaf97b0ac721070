/*
 * Holds an inflated dashboard tile view for DashboardAdapter to bind.
 */
package com.dalnozo.chime.chimesite.view.Main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DashboardViewHolder(val view: View) : RecyclerView.ViewHolder(view)
