/*
 * Binds each IntentChoice to a row that shows its name and icon, with a splitter line between
 * rows. Tapping a row closes the owning dialog, logs an App Center analytics event and starts that
 * choice's intent.
 */
package com.dalnozo.chime.chimesite.controllers.MultiChoice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.AnalyticProperties
import com.dalnozo.chime.chimesite.model.Domain.Platform.IntentChoice
import com.microsoft.appcenter.analytics.Analytics

import java.util.ArrayList

class MultiChoiceFragmentAdapter(val context: Context, val intentList: ArrayList<IntentChoice>, val multiChoiceFragment: MultiChoiceFragment) : RecyclerView.Adapter<MultiChoiceViewHolder>() {
    override fun getItemCount(): Int {
        return intentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiChoiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mutli_choice, parent, false)
        return MultiChoiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: MultiChoiceViewHolder, position: Int) {
        val intentChoice = intentList[position]
        val title = holder.view.findViewById<TextView>(R.id.tv_name)
        title.text = intentChoice.displayName
        holder.view.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(intentChoice.icon)

        // The listener is replaced on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder.view.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                multiChoiceFragment.dismiss()
                // The event name appends a suffix to the display name, so a choice named Mail is
                // logged as "Mail Option Pressed".
                Analytics.trackEvent(intentChoice.displayName + " Option Pressed",  AnalyticProperties(context).genericProperties)
                context.startActivity(intentChoice.intent)
            }

        })

        // Only the last row hides its splitter: with 3 items, positions 0 and 1 show it and
        // position 2 hides it. The else branch restores the splitter on recycled holders that were
        // last before.
        if (position == itemCount-1){
            holder.view.findViewById<View>(R.id.vw_splitter).visibility = View.GONE
        }else{
            holder.view.findViewById<View>(R.id.vw_splitter).visibility = View.VISIBLE
        }
    }

}
