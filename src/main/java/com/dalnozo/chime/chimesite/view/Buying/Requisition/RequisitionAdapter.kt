/*
 * Binds a list of RequiredItem entries to RecyclerView rows, each showing a description, a
 * quantity and a delete icon. The adapter reads the list it was given directly, so the row count
 * and contents follow that list. A tap on a row's delete icon passes the row's position back to
 * the RequisitionForm through removeReq.
 */
package com.dalnozo.chime.chimesite.view.Buying.Requisition

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequiredItem

class RequisitionAdapter(val reqItems: ArrayList<RequiredItem>,
                         val reqInterface: RequisitionForm) :
        RecyclerView.Adapter<RequisitionViewHolder>(){

    /////////////////// Inherited Methods //////////////////

    override fun getItemCount(): Int {
        return reqItems.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequisitionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_requisition, parent, false)
        return RequisitionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RequisitionViewHolder, position: Int) {
        val currentReq = reqItems[position]
        holder.view.findViewById<TextView>(R.id.tv_desc).text = currentReq.description
        holder.view.findViewById<TextView>(R.id.tv_quantity).text = currentReq.quantity.toString()
        // The listener captures the position given at bind time, so removeReq gets the index the
        // row had when it was last bound.
        holder.view.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            reqInterface.removeReq(position)
        }
    }
}
