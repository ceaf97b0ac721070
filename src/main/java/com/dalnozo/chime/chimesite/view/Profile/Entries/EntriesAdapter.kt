/*
 * Binds Entry records to rows of item_entries, one row per entry, and shows each entry's action
 * and its creation time in a new format.
 */
package com.dalnozo.chime.chimesite.view.Profile.Entries

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Entry

import kotlinx.android.synthetic.main.item_entries.view.*

class EntriesAdapter(val context: Context, val entriesList: ArrayList<Entry> ): RecyclerView.Adapter<EntriesViewHolder>(){

    override fun getItemCount(): Int {
        return entriesList.count()
    }

    // Every row uses one layout, so the view-type argument is ignored.
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): EntriesViewHolder {
        val cellForRow = LayoutInflater.from(parent.context).inflate(R.layout.item_entries, parent, false)
        return EntriesViewHolder(cellForRow)
    }

    // This runs each time a row is shown or recycled, so it rewrites every field it sets.
    override fun onBindViewHolder(holder: EntriesViewHolder, position: Int) {
        val entries = entriesList[position]

        holder.view.tv_action.text = entries.action

        // Every entry must have createdAt set; if it is null, binding that row throws.
        val convertDate: String = entries.createdAt!!

        // The output shows a 12-hour time with an AM/PM marker, followed by the day and the
        // abbreviated month.
        holder.view.tv_datetime_title.text = ChimeAndroidApplication.convertDateTime(convertDate, "yyyy-MM-dd'T'HH:mm:ss", "hh:mma dd MMM")
    }

}
