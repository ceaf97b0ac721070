/*
 * Shows each form section as a titled row that holds its own nested list of controls. Every bind
 * creates a new ControlsAdapter for that section and gives it the section index and a fresh list
 * copy of all sections. It then stores that adapter in one shared field, which the sections getter
 * reads.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Sections

class SectionAdapter(
    val chimeAndroidApplication: ChimeAndroidApplication,
    private val sectionsList: Array<Sections>,
    private val context: Context,
    private val activity: Activity
) : RecyclerView.Adapter<SectionAdapter.ViewHolder>() {
    private var adapter : ControlsAdapter?= null
    /**
     * Returns the sections list of whichever ControlsAdapter was bound last, and throws if no row
     * has been bound yet.
     */
    val sections: ArrayList<Sections?> get() {
        return adapter!!.sectionsArrayList as ArrayList<Sections?>
    }
    class ViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sectionTitle: TextView
        var controlRecyclerView: RecyclerView

        init {
            controlRecyclerView = itemView.findViewById(R.id.controlsRecyclerView)
            sectionTitle = itemView.findViewById(R.id.sectionTitle)
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_form_section, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dm = sectionsList[position]
        holder.sectionTitle.text = dm.name
        val controls = dm.controls
        // A new ArrayList is built on each bind, so each ControlsAdapter gets its own list holding
        // the same Sections objects.
        val list=ArrayList(sectionsList.asList())
        // Throws if a section's controls are null.
        adapter = ControlsAdapter(chimeAndroidApplication, controls!!, activity, position, list)
        holder.controlRecyclerView.setHasFixedSize(true)
        holder.controlRecyclerView.layoutManager = LinearLayoutManager(context)
        holder.controlRecyclerView.adapter = adapter
    }

    override fun getItemCount(): Int {
        return sectionsList.size
    }
}
