/*
 * Lists sites from a list of WhosOnSiteModel in a RecyclerView, one item_site row per site showing
 * its name, total count and active count. Tapping a row opens SiteBreakdown with that model and
 * the selected date as serializable extras. SiteBreakdown reads both back under the same keys.
 */
package com.dalnozo.chime.chimesite.view.WhosOnSite

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.WhosOnSiteModel
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

import org.joda.time.DateTime

class SiteAdapter(val parentActivity: Activity, val whosOnSiteModels: ArrayList<WhosOnSiteModel>, val selectedDate: DateTime) : RecyclerView.Adapter<ProjectListViewHolder>() {
    override fun getItemCount(): Int {
        return whosOnSiteModels.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListViewHolder {
        // Inflates with the activity's context rather than the parent's; attachToRoot is false
        // because RecyclerView attaches the row itself.
        val inflater = LayoutInflater.from(parentActivity)
        val vh = ProjectListViewHolder(inflater.inflate(R.layout.item_site, parent, false))
        return vh
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        val whosOnSiteModel = whosOnSiteModels[position]
        holder.view.findViewById<TextView>(R.id.tv_projectdisplayname).text = whosOnSiteModel.name
        holder.view.findViewById<TextView>(R.id.tv_worker_amount).text = whosOnSiteModel.totalNumberOnSite.toString()
        holder.view.findViewById<TextView>(R.id.tv_current_worker_amount).text = whosOnSiteModel.activeNumberOnSite.toString()
        // The extra keys must match the getSerializableExtra calls in SiteBreakdown, which cast
        // both values with no null check.
        holder.view.setOnClickListener {
            parentActivity.startActivity(
                    Intent(parentActivity, SiteBreakdown::class.java)
                            .putExtra("whosOnSiteModel", whosOnSiteModel)
                            .putExtra("targetDate", selectedDate)
            )
        }
    }
}
