/*
 * Renders the breakdown entries of one WhosOnSiteModel as key rows, each with a count-and-name
 * label and a colour swatch. Tapping a row opens SiteBreakdownTradeList with the target date, that
 * entry and the site id.
 */
package com.dalnozo.chime.chimesite.view.WhosOnSite

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.WhosOnSiteModel
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

import org.joda.time.DateTime

/**
 * Relies on SiteBreakdown having already set colour on every breakdown entry before this adapter
 * binds rows.
 */
class SiteBreakdownAdapter(val context: Context, val whosOnSiteModel: WhosOnSiteModel, val targetDate: DateTime) : RecyclerView.Adapter<ProjectListViewHolder>() {
    override fun getItemCount(): Int {
        return whosOnSiteModel.breakdown.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListViewHolder {
        // Inflates with the parent's context; attachToRoot is false because RecyclerView attaches
        // the row itself.
        val inflater = LayoutInflater.from(parent.context)
        val vh = ProjectListViewHolder(inflater.inflate(R.layout.item_site_breakdown_key, parent, false))
        return vh
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        val tradeReport = whosOnSiteModel.breakdown[position]
        // For example, numberOfPeople 4 and name Plumbing shows "4 Plumbing".
        holder.view.findViewById<TextView>(R.id.tv_trade_name).text = "${tradeReport.numberOfPeople} ${tradeReport.name}"
        // Single quotes are stripped first, so a quoted value such as '#40c4ff' still parses;
        // Color.parseColor throws IllegalArgumentException for any other malformed string.
        holder.view.findViewById<View>(R.id.vw_colour).setBackgroundColor(Color.parseColor(tradeReport.colour.replace("'","")))
        holder.view.setOnClickListener {
            context.startActivity(
                    Intent(context, SiteBreakdownTradeList::class.java)
                            .putExtra("targetDate", targetDate)
                            .putExtra("breakdown", tradeReport)
                            .putExtra("siteId", whosOnSiteModel.id)

            )
        }
    }
}
