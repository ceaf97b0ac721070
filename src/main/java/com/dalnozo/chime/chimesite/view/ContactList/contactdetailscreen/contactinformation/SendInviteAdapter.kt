/*
 * Shows each invitation type as an item_invite row with its name, and sends taps on a row back to
 * SendInvite.invitationSelected. The count, binding and click routing all come straight from
 * invitationTypeList, with one row per App.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models.App
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder
import java.util.ArrayList

class SendInviteAdapter(val context: Context, private val invitationTypeList: ArrayList<App>, private val invitationInterface: SendInvite): RecyclerView.Adapter<ProjectListViewHolder>() {

    override fun getItemCount(): Int {
        return invitationTypeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invite, parent, false)
        return ProjectListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        val invite = invitationTypeList[position]

        val tvInviteName: TextView = holder.view.findViewById(R.id.tv_invite_name)
        tvInviteName.text = invite.name

        // Each bind sets a new listener that captures the App at this position, so a recycled row
        // always reports its current item.
        holder.view.setOnClickListener {
            invitationInterface.invitationSelected(invite)
        }
    }


}
