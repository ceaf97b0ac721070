/*
 * Displays a project's field notes as RecyclerView rows, each showing author, note text and
 * creation time. A row is inflated from item_fieldnote and filled in onBindViewHolder, and a tap
 * opens SitenoteView with that note under the "fieldnote" extra.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.List

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get.FieldNoteModel
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.View.SitenoteView

import java.io.Serializable
import java.util.ArrayList

class FieldnoteListAdapter (val context: Context, val activity: Activity, val fieldNotes: ArrayList<FieldNoteModel>) : RecyclerView.Adapter<FieldnoteViewHolder>()
{
    override fun getItemCount(): Int
    {
        return fieldNotes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldnoteViewHolder
    {
        // Passing false for attachToRoot leaves the row unattached, because RecyclerView adds it
        // to the parent itself.
        val cellForRow = LayoutInflater.from(parent.context).inflate(R.layout.item_fieldnote, parent, false)
        return FieldnoteViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: FieldnoteViewHolder, position: Int)
    {
        // Position indexes straight into the list given to the constructor, and getItemCount
        // reports that list's size, so both must see the same list.
        val fieldnote = fieldNotes[position]

        val username = holder.view.findViewById<TextView>(R.id.tv_username)
        username.text = fieldnote.createdBy

        val note = holder.view.findViewById<TextView>(R.id.tv_note)
        note.text = fieldnote.note

        val time = holder.view.findViewById<TextView>(R.id.tv_time)
        // The !! throws if createdAt is null, so every bound note needs a creation time.
        time.text = ChimeAndroidApplication.convertDateTime(fieldnote.createdAt!!, "yyyy-MM-dd'T'HH:mm:ss", "MMM d 'at' h:mma")

        holder.view.setOnClickListener {
            // The cast to Serializable fails at run time unless FieldNoteModel implements it.
            activity.startActivity(Intent(context, SitenoteView::class.java).putExtra("fieldnote", fieldnote as Serializable))
        }
    }
}
