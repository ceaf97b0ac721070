/*
 * Lists projects as tablet rows for choosing a site. Each row shows only the project number and
 * name, and the distance, directions, beacon, QR code and superuser elements are hidden. Tapping a
 * row opens TabletPin with that project as the "site" extra and finishes the hosting activity.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project

import java.util.ArrayList

/**
 * Reads projectList directly, so the caller must notify the adapter if it changes that list after
 * binding.
 */
class TabletSiteListAdapter(val parentActivity: Activity,
                            val projectList: ArrayList<Project>) : RecyclerView.Adapter<ProjectListViewHolder>()
{
    override fun getItemCount() :Int
    {
        return this.projectList.size
    }

    /**
     * The second argument is the view type RecyclerView passes. It goes unused because every row
     * inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int) :ProjectListViewHolder
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_tablet_project,parent,false)
        return ProjectListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int)
    {
        //Get the project
        val currentProject = this.projectList[position]

        //Show the number
        holder.view.findViewById<TextView>(R.id.tv_projectnumber).text = currentProject.number

        //Show the name
        holder.view.findViewById<TextView>(R.id.tv_projectdisplayname).text = currentProject.name

        // These views are hidden on every bind rather than once, which keeps recycled rows
        // consistent whatever state they were left in.
        holder.view.findViewById<TextView>(R.id.tv_distance_from_site).visibility = View.GONE
        holder.view.findViewById<ImageView>(R.id.iv_directions).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_beacon).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_qrcode).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_superuser).visibility = View.GONE

        //Detect when an item is clicked
        holder.view.setOnClickListener {
            //Open the PIN screen for this site
            parentActivity.startActivity(Intent(parentActivity,TabletPin::class.java)
                    .putExtra("site",currentProject))
            // Finishing the list means pressing back from the PIN screen skips the site list.
            parentActivity.finish()
        }
    }
}
