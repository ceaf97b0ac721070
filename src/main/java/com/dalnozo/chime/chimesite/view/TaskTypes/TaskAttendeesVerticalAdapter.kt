/*
 * Lists users vertically in the item_user row, hiding the row's phone button and binding only the
 * name. A tap passes the user to TaskAttendees with false, the counterpart of the horizontal
 * adapter's true.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.ContactListViewHolder

class TaskAttendeesVerticalAdapter(val context: Context, val toolBoxAttendeeInterface: TaskAttendees, val userList: ArrayList<User>) : RecyclerView.Adapter<ContactListViewHolder>() {

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ContactListViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_user, parent, false)

        return ContactListViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {

        val user = userList[position]
        val phone = holder.view.findViewById<ImageView>(R.id.btn_phone)
        // GONE also removes the button's space from the layout; it is set on every bind, so no
        // recycled row can show it.
        phone.visibility = View.GONE
        val name = holder.view.findViewById<TextView>(R.id.tv_name)
        name.text = user.name
        holder.view.setOnClickListener {
            // false marks the tap as coming from this list; the user object handed over is the
            // same one held in userList.
            toolBoxAttendeeInterface.attendeeClicked(user, false)
        }
    }

}
