/*
 * Lists IEntityReference items by display name in reusable item_project rows. Each bind hides the
 * project-specific parts of the row and fills in the entity's name. A tap on a row is passed to
 * the EntityReferenceInteraction given to the constructor. The adapter reads entityList directly,
 * so the caller must notify it after changing that list.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference

import java.util.ArrayList

class EntityReferenceAdapter(val activity: Activity, val entityList: ArrayList<IEntityReference>, val entityReferenceInteraction: EntityReferenceInteraction) : RecyclerView.Adapter<ContactListViewHolder>() {

    // Number of rows displayed in list
    override fun getItemCount(): Int {
        return entityList.size
    }

    // Set row file name
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ContactListViewHolder {
        // Inflates against the parent for layout params but leaves attaching to the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_project, parent, false)
        return ContactListViewHolder(view)
    }

    // Work with data items
    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {
        val entity = entityList[position]

        // Hide elements for reusable row layout file
        holder.view.findViewById<ImageView>(R.id.iv_directions).visibility = View.GONE
        // Views are hidden on every bind, not only at creation, because recycled rows arrive in
        // whatever state they were left in.
        holder.view.findViewById<LinearLayout>(R.id.li_qrcode).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_beacon).visibility = View.GONE

        // Hide elements for reusable row layout file
        holder.view.findViewById<TextView>(R.id.tv_projectnumber).visibility = View.GONE


        holder.view.findViewById<TextView>(R.id.tv_projectdisplayname).text = entity.displayName

        // The listener is replaced on each bind, so a recycled row reports the entity it currently
        // shows.
        holder.view.setOnClickListener {
            entityReferenceInteraction.entityClicked(entity)
        }
    }

}
