/*
 * Binds a list of BeaconModel items into RecyclerView rows, reusing the field-note row layout and
 * ProjectListViewHolder. Each row shows the beacon's name and either the linked entity's display
 * name or a not-linked message, with the time field hidden.
 */
package com.dalnozo.chime.chimesite.view.Punches.Beacon

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Beacons.BeaconModel
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

class BeaconListAdapter (val chimeAndroidApplication: ChimeAndroidApplication,
                         val beacons: ArrayList<BeaconModel>) : RecyclerView.Adapter<ProjectListViewHolder>() {
    override fun getItemCount(): Int {
        return beacons.size
    }


    /**
     * The second parameter is RecyclerView's view type, not a position, and one layout serves
     * every row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int) =
        ProjectListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_fieldnote, parent, false))


    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {

        val model:BeaconModel = beacons[position]

        holder.view.findViewById<ImageView>(R.id.iv_image).setImageDrawable(chimeAndroidApplication.chimeImages.beaconList)

        // Both branches set text and colour because recycled holders keep the previous row's
        // values.
        if (model.regardingEntityReference != null) {
            holder.view.findViewById<TextView>(R.id.tv_note).setText(model.regardingEntityReference.displayName)
            holder.view.findViewById<TextView>(R.id.tv_note).setTextColor(chimeAndroidApplication.currentChimeMobileContext.TVColour())

        }else{
            // Unlinked beacons get a fixed colour instead of the context's text colour.
            holder.view.findViewById<TextView>(R.id.tv_note).setTextColor(Color.parseColor("#FFAA00"))
            holder.view.findViewById<TextView>(R.id.tv_note).setText(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a8c29d88-4e5e-4330-b2fb-c9192acc990e", "Beacon not linked to a site"))
        }

        // Hidden on every bind, since this row layout is shared and its time slot is unused here.
        holder.view.findViewById<TextView>(R.id.tv_time).visibility = View.GONE

        holder.view.findViewById<TextView>(R.id.tv_username).setText(model.displayName)
        holder.view.findViewById<TextView>(R.id.tv_username).setTextColor(chimeAndroidApplication.currentChimeMobileContext.TVColour())


    }
}
