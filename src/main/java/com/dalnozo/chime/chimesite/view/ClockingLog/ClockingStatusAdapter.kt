/*
 * Fills a RecyclerView list of clocking indicators, one row per entry, each inflated from
 * item_clocking_status. Binding first hides all thirteen icon views, then shows and colours at
 * most one of them, chosen by the indicator's icon string. The colour comes from iconColour, which
 * maps ragStatus to a hex string that Color.parseColor turns into a colour int. When
 * isDetailsScreen is true, the row also shows the indicator's title. The list is only read by
 * position, so whoever changes it must call the adapter's notify methods.
 */
package com.dalnozo.chime.chimesite.view.ClockingLog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Indicators

import info.androidhive.fontawesome.FontTextView

import java.util.ArrayList

/**
 * isDetailsScreen is fixed for the adapter's lifetime, so every row of one list is bound the same
 * way; the inflater takes its context from the parent, not from the context property.
 */
class ClockingStatusAdapter(val context: Context, private val clockingIndicators: ArrayList<Indicators>, private val isDetailsScreen: Boolean): RecyclerView.Adapter<ClockingLogViewHolder>() {
    // Number of rows
    override fun getItemCount(): Int{
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return clockingIndicators.count()
    }

    // Setup our view
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ClockingLogViewHolder{
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_clocking_status, parent, false)
        return ClockingLogViewHolder(itemView)
    }

    // Populate data for each item
    override fun onBindViewHolder(holder: ClockingLogViewHolder, position: Int) {
        setViews(clockingIndicators[position], holder)
    }

    /**
     * Runs on every bind, including binds of recycled rows that still show whatever the previous
     * indicator set.
     */
    private fun setViews(indicator: Indicators, holder: ClockingLogViewHolder) {
        // When false, tv_description is left untouched, so it keeps the visibility given in the
        // layout.
        if(isDetailsScreen) {
            holder.view.findViewById<TextView>(R.id.tv_description).visibility = View.VISIBLE
            holder.view.findViewById<TextView>(R.id.tv_description).text = indicator.title
        }

        // Every icon is hidden first because a recycled row may still show an earlier indicator's
        // icon; without this reset a row could show two icons at once.
        holder.view.findViewById<FontTextView>(R.id.fa_geofence).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_rounding).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_online).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_exclamation).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_gps).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_face_recognition).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_qrcode).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_beacon).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_list).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_unknown).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_app_type).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_clocking_type).visibility = View.GONE
        holder.view.findViewById<FontTextView>(R.id.fa_tablet).visibility = View.GONE

        // Matching is exact and case-sensitive, and there is no else branch, so an unknown or null
        // icon string leaves every icon hidden. For example, "compass" with ragStatus 2 shows only
        // fa_gps, coloured "#eb7a34".
        when (indicator.icon) {
            "tablet" -> {holder.view.findViewById<FontTextView>(R.id.fa_tablet).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_tablet).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "user-circle" -> {holder.view.findViewById<FontTextView>(R.id.fa_clocking_type).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_clocking_type).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "bullseye" -> {holder.view.findViewById<FontTextView>(R.id.fa_geofence).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_geofence).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "exchange" -> {holder.view.findViewById<FontTextView>(R.id.fa_rounding).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_rounding).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "plug" -> {holder.view.findViewById<FontTextView>(R.id.fa_online).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_online).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "exclamation-circle" -> {holder.view.findViewById<FontTextView>(R.id.fa_exclamation).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_exclamation).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "compass" -> {holder.view.findViewById<FontTextView>(R.id.fa_gps).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_gps).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "camera" -> {holder.view.findViewById<FontTextView>(R.id.fa_face_recognition).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_face_recognition).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "qrcode" -> {holder.view.findViewById<FontTextView>(R.id.fa_qrcode).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_qrcode).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "podcast" -> {holder.view.findViewById<FontTextView>(R.id.fa_beacon).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_beacon).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "list" -> {holder.view.findViewById<FontTextView>(R.id.fa_list).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_list).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "mobile" -> {holder.view.findViewById<FontTextView>(R.id.fa_app_type).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_app_type).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}
            "fa-question" -> {holder.view.findViewById<FontTextView>(R.id.fa_unknown).visibility = View.VISIBLE
                holder.view.findViewById<FontTextView>(R.id.fa_unknown).setTextColor(Color.parseColor(iconColour(indicator.ragStatus)))}

        }
    }

    /**
     * Status 1, 2 and 3 each map to their own colour string, and any other value, including 0 or a
     * negative, falls to "#000000". Every result is a six-digit hex string that Color.parseColor
     * accepts.
     */
    private fun iconColour(ragStatus: Int): String
    {
        return when (ragStatus){
            1 -> "#eb4034"
            2 -> "#eb7a34"
            3 -> "#89eb34"
            else -> "#000000"
        }
    }
}
