/*
 * Row holder that exposes the inflated row view to EntriesAdapter.
 */
package com.dalnozo.chime.chimesite.view.Profile.Entries

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EntriesViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
}
