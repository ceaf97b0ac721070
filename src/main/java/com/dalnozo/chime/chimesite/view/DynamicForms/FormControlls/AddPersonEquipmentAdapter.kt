/*
 * Binds a list of users into rows built from the shared user item layout. Each row shows only the
 * name and hides the phone button and position field. Tapping a row hands the bound User to the
 * UserClicked listener, which for AddPersonEquipment records the pick and closes the dialog.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User

class AddPersonEquipmentAdapter(val activity: Activity, val userList:ArrayList<User>, val userClicked:UserClicked) : RecyclerView.Adapter<ContactListViewHolder>() {

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ContactListViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false)
        return ContactListViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {
        val user = userList[position]
        holder.view.findViewById<TextView>(R.id.tv_name).text = user.name
        holder.view.findViewById<ImageView>(R.id.btn_phone).visibility = View.GONE
        holder.view.findViewById<TextView>(R.id.tv_position).visibility = View.GONE

        // The listener captures the User object itself, so the callback gets the item rather than
        // its index.
        holder.view.setOnClickListener({
            userClicked.userClicked(user)
        })
    }
}
