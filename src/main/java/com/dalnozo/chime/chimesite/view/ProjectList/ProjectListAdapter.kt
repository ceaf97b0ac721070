/*
 * Shows each Project as an item_project row with its number and name, and hides the distance,
 * directions, beacon, QR code and superuser parts. The method string given at construction picks
 * the screen a tap opens. Every matched branch passes the tapped project as a Serializable
 * "project" extra and then finishes the hosting activity, so the new screen replaces the list. If
 * method matches no branch, rows get no click listener.
 */
package com.dalnozo.chime.chimesite.view.ProjectList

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
import com.dalnozo.chime.chimesite.view.Buying.Create.CreatePO
import com.dalnozo.chime.chimesite.view.Buying.Requisition.RequisitionForm
import com.dalnozo.chime.chimesite.view.Buying.Search.DeliveryFormSearch
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.ContactList
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.AccidentReportContactLookup
import com.dalnozo.chime.chimesite.view.ProjectList.projectdetailsscreen.ProjectDetailsView
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add.SitenoteAdd
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.List.SitenoteList

import java.io.Serializable

/**
 * projectList is read on every count and bind, so later changes to it show only once the adapter
 * is notified.
 */
class ProjectListAdapter(val context: Activity, val projectList: ArrayList<Project>, val method: String) :
    RecyclerView.Adapter<ProjectListViewHolder>() {
    override fun getItemCount(): Int {
        return projectList.size
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        // The project is captured on each bind, so a recycled row's listener always opens the
        // project it now shows.
        val project = projectList[position]
        holder.view.findViewById<TextView>(R.id.tv_projectnumber).text = project.number
        holder.view.findViewById<TextView>(R.id.tv_projectdisplayname).text = project.name
        holder.view.findViewById<TextView>(R.id.tv_distance_from_site).visibility=View.GONE
        holder.view.findViewById<ImageView>(R.id.iv_directions).visibility=View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_beacon).visibility=View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_qrcode).visibility=View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_superuser).visibility=View.GONE
        // The comparison is exact and case-sensitive, so "projects" would match no branch.
        when (method) {
            "reqform" -> holder.view.setOnClickListener { context.startActivity(Intent(context, RequisitionForm::class.java).putExtra("project", project as Serializable));context.finish() }
            "Projects" -> holder.view.setOnClickListener{ context.startActivity(Intent(context, ProjectDetailsView::class.java).putExtra("project", project as Serializable)); context.finish()}
            "addfieldnote" -> holder.view.setOnClickListener{ context.startActivity(Intent(context, SitenoteAdd::class.java).putExtra("project", project as Serializable)); context.finish()}
            "fieldnote"-> holder.view.setOnClickListener{ context.startActivity(Intent(context, SitenoteList::class.java).putExtra("project", project as Serializable)); context.finish()}
            "Accidents" -> holder.view.setOnClickListener{ context.startActivity(Intent(context, AccidentReportContactLookup::class.java).putExtra("intent","accidentReport").putExtra("project", project as Serializable)); context.finish()}
            "logdelivery" -> holder.view.setOnClickListener{ context.startActivity(Intent(context, DeliveryFormSearch::class.java).putExtra("project", project as Serializable)); context.finish()}
            "createpo" ->holder.view.setOnClickListener{ context.startActivity(Intent(context, CreatePO::class.java).putExtra("project", project as Serializable)); context.finish()}
            "configuresite" ->holder.view.setOnClickListener{ context.startActivity(Intent(context, ConfigureSite::class.java).putExtra("project", project as Serializable)); context.finish()}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ProjectListViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_project, parent, false)
        return ProjectListViewHolder(view)
    }
}
