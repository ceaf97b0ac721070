/*
 * Binds a list of DocumentSetDocument entries to rows of the item_qualification layout, one row
 * per entry, and makes each row open another screen. onCreateViewHolder inflates the row.
 * onBindViewHolder colours the text through setViews, fills it from the entry, and then picks the
 * target activity from hasDocuments: ViewDocumentImages when the entry has documents,
 * AddQualificationImage when it has none. The entry goes to that activity as the "qualification"
 * extra, which is the key ViewDocumentImages reads back.
 */
package com.dalnozo.chime.chimesite.view.Profile.Qualifications

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.DocumentSetDocument

import java.util.ArrayList

/**
 * The application gives access to the current mobile context for colours and translated strings,
 * and context is used to start activities from row clicks.
 */
class QualificationAdapter(
    val chimeAndroidApplication: ChimeAndroidApplication,
    val context: Context,
    private val qualificationList: ArrayList<DocumentSetDocument>) : RecyclerView.Adapter<QualificationViewHolder>() {

    override fun getItemCount() = qualificationList.size

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): QualificationViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself, while
        // passing parent still lets the row's layout params be resolved.
        val inflatedView = LayoutInflater.from( parent.context)
            .inflate(R.layout.item_qualification, parent, false)

        return QualificationViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: QualificationViewHolder, position: Int) {
        val qualification = qualificationList[position]

        setViews(holder)

        holder.view.findViewById<TextView>(R.id.tv_name).text = qualification.name
        // A null expiry writes an empty string, so a recycled row does not keep the date of the
        // entry it showed before.
        holder.view.findViewById<TextView>(R.id.tv_expiry).text = qualification.expiresAt ?: ""
        holder.view.findViewById<TextView>(R.id.tv_complete).text = trueFalseTranslator(qualification.isComplete)

        if (qualification.hasDocuments){
            // The label is looked up by key in the string manager and falls back to "View" when
            // the lookup returns null.
            holder.view.findViewById<TextView>(R.id.sp_status).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("5d2ee61c-e049-4376-9e77-1f0ce7338b10") ?: "View"
            // Both branches set a listener on every bind and replace the one a recycled holder
            // carried, so a click opens the entry that is currently shown.
            holder.view.setOnClickListener {
                context.startActivity(Intent(
                    context,
                    ViewDocumentImages::class.java)
                    .putExtra("qualification", qualification)
                )
            }
        }else{
            holder.view.findViewById<TextView>(R.id.sp_status).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("6b5cdfa3-41f5-499c-988d-3097a04b778f") ?: "Add"
            holder.view.setOnClickListener {
                context.startActivity(Intent(
                    context,
                    AddQualificationImage::class.java)
                    .putExtra("qualification", qualification)
                )
            }
        }

    }

    private fun setViews(holder: QualificationViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(chimeAndroidApplication.currentChimeMobileContext.TVColour())
        holder.itemView.findViewById<TextView>(R.id.tv_expiry).setTextColor(chimeAndroidApplication.currentChimeMobileContext.TVColour())
        holder.itemView.findViewById<TextView>(R.id.tv_complete).setTextColor(chimeAndroidApplication.currentChimeMobileContext.TVColour())
        holder.itemView.findViewById<TextView>(R.id.sp_status).setTextColor(context.resources.getColor(R.color.appleBlue))
    }

    /**
     * Maps isComplete to a fixed label: true gives "Yes" and false gives "No".
     */
    private fun trueFalseTranslator(bool: Boolean) = if (bool) "Yes" else "No"
}
