/*
 * Lists document sets in a RecyclerView, showing each template name with a completion marker, and
 * opens ViewQualification for a tapped row. Rows come from item_document wrapped in
 * QualificationViewHolder, and each click passes the item's id together with the userId the
 * adapter was built with.
 */
package com.dalnozo.chime.chimesite.view.Profile.Qualifications

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.DocumentSet

import kotlinx.android.synthetic.main.item_document.view.*

import java.util.ArrayList

class DocumentAdapter(val context: Context, private val documentList: ArrayList<DocumentSet>, private val userId: String) :
    RecyclerView.Adapter<QualificationViewHolder>() {
    override fun getItemCount(): Int {
        return documentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): QualificationViewHolder {
        return QualificationViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_document,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: QualificationViewHolder, position: Int) {
        val item = documentList[position]
        holder.view.tv_documentName.text = item.documentSetTemplateName
        // Visibility is set in both branches because recycled holders keep the previous row's
        // state.
        when (item.isComplete!!) {
            true -> holder.view.iv_iscomplete.visibility = View.VISIBLE
            false -> holder.view.iv_iscomplete.visibility = View.GONE
        }


        // Each bind replaces the listener, so the click always uses the item currently shown at
        // this position.
        holder.view.setOnClickListener {
            context.startActivity(Intent(context, ViewQualification::class.java).putExtra("id",item.id).putExtra("userId",userId))
        }
    }
}
