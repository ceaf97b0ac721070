/*
 * Binds each fetched contact role to a radio-button row, using QualificationViewHolder only to
 * hold the inflated view. Tapping a row opens AddContactActivity with that role and closes the
 * picker. The role list and the launching activity are passed in once and never changed here.
 */
package com.dalnozo.chime.chimesite.view.ContactList.addcontact

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models.ContactRoleModel
import com.dalnozo.chime.chimesite.view.Profile.Qualifications.QualificationViewHolder
import java.io.Serializable

class PickContactRoleAdapter(val parentActivity: Activity,private val contactRoles: ArrayList<ContactRoleModel>) : RecyclerView.Adapter<QualificationViewHolder>() {

    override fun getItemCount(): Int = contactRoles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualificationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_role, parent, false)
        return QualificationViewHolder(view)
    }
    override fun onBindViewHolder(holder: QualificationViewHolder, position: Int) {
        val contactRole = contactRoles[position]

        // Rows are recycled, so the text and the click listener are set again on every bind to
        // match the current position.
        holder.view.findViewById<RadioButton>(R.id.rb_contact_role).apply {
            text = contactRole.name
        }

        holder.view.findViewById<RadioButton>(R.id.rb_contact_role).setOnClickListener {
            // The cast picks the Serializable overload of putExtra, so the role travels under the
            // key contactRole.
            parentActivity.startActivity(
                    Intent(
                            parentActivity,
                            AddContactActivity::class.java
                    ).putExtra("contactRole", contactRole as Serializable)
            )

            // Finishing removes the picker from the back stack, so going back from the add screen
            // skips it.
            parentActivity.finish()
        }

    }

}
