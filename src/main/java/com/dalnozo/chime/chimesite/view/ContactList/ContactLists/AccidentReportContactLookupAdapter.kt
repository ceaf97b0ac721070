/*
 * Binds contact rows for the accident report lookup, showing only each person's name. Tapping a
 * row opens ContactDetails with that person's id and name and the id of the project handed in by
 * the lookup screen.
 */
package com.dalnozo.chime.chimesite.view.ContactList.ContactLists

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.Sitenotes.AccidentReport.ContactDetails

import java.io.Serializable
import java.util.ArrayList

/**
 * Only the row binding is replaced, and everything else comes from ContactListAdapter; project is
 * kept just so its id can be sent on when a row is tapped.
 */
class AccidentReportContactLookupAdapter(
        context: Context,
        parentActivity: Activity,
        userList: ArrayList<User>,
        requestPhonePermission: ContactList,
        intentString: String,
        val project: Project,
        chimeAndroidApplication: ChimeAndroidApplication,
        uiViewController: UIViewController
) : ContactListAdapter(context, parentActivity, userList, requestPhonePermission, intentString, chimeAndroidApplication, uiViewController) {
    /**
     * Each bind hides the phone button and the position line and never shows them, so a recycled
     * row needs no reset for these views.
     */
    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {
        val user = userList[position]
        holder.view.findViewById<TextView>(R.id.tv_name).text = (user.name)
        holder.view.findViewById<ImageView>(R.id.btn_phone).visibility = View.GONE
        holder.view.findViewById<TextView>(R.id.tv_position).visibility = View.GONE

        // The listener is set again on every bind and captures this position's user, so a recycled
        // row opens the person it now shows.
        holder.view.setOnClickListener {
            // ContactDetails reads the person and the site under these three keys.
            context.startActivity(Intent(context, ContactDetails::class.java).putExtra("userId", user.id).putExtra("userName", user.name).putExtra("projectId", project.id))
        }
    }
}
