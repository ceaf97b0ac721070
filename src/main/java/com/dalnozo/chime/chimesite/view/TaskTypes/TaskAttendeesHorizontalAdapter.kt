/*
 * Shows each user as a horizontal row with only the name filled in, and reports a tap to the
 * TaskAttendees instance passed in. The true flag it sends tells that tap apart from the vertical
 * adapter's, which passes false.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.ContactListViewHolder

/**
 * userList is held by reference, so the item count and bound names follow whatever the caller puts
 * in that list.
 */
class TaskAttendeesHorizontalAdapter(val context: Context, val toolBoxAttendeeInterface: TaskAttendees, val userList: ArrayList<User>) : RecyclerView.Adapter<ContactListViewHolder>() {

    override fun getItemCount(): Int {
        return userList.size
    }

    /**
     * The second parameter is really the view type, not a position; every row uses the same layout
     * whatever its value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ContactListViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.wizard_item_supervisor_contact_horizontal, parent, false)

        return ContactListViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {

        val user = userList[position]
        val name = holder.view.findViewById<TextView>(R.id.tv_name)

        name.text = user.name

        // The listener is replaced on each bind, so a recycled row reports the user at its current
        // position.
        holder.view.setOnClickListener {
            toolBoxAttendeeInterface.attendeeClicked(user, true)
        }
    }

}
