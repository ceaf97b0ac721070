/*
 * Binds address book rows: each shows the person's name, plus their primary phone number and a
 * dial button when one is present. The dial button opens the inherited dialDialog. Tapping
 * anywhere else on the row opens ContactDetailsView with the whole User passed as a Serializable
 * extra.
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
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView

import java.io.Serializable
import java.util.ArrayList

class AddressBookContactLookupAdapter(
        context: Context,
        parentActivity: Activity,
        userList: ArrayList<User>,
        requestPhonePermission: ContactList,
        intentString: String,
        chimeAndroidApplication: ChimeAndroidApplication,
        uiViewController: UIViewController
): ContactListAdapter(
        context,
        parentActivity,
        userList,
        requestPhonePermission,
        intentString,
        chimeAndroidApplication,
        uiViewController,
) {

    /**
     * Each bind sets every view it touches in both branches, so a recycled row never keeps an
     * earlier contact's number or button.
     */
    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {
        val user = userList[position]
        holder.view.findViewById<TextView>(R.id.tv_name).text = (user.name)

        // Only null counts as no number, so an empty string still shows the button and an empty
        // text.
        if(user.primaryPhoneNumber != null){
            holder.view.findViewById<ImageView>(R.id.btn_phone).visibility = View.VISIBLE
            // tv_position is reused here to show the phone number instead of a position.
            holder.view.findViewById<TextView>(R.id.tv_position).text = user.primaryPhoneNumber
            // user.name!! is read only when the button is tapped, so a contact with a null name
            // throws at that moment.
            holder.view.findViewById<ImageView>(R.id.btn_phone).setOnClickListener { dialDialog(user.name!!, user.primaryPhoneNumber) }
        }
        else{
            // Clears the number left by any earlier contact that this recycled row showed.
            holder.view.findViewById<TextView>(R.id.tv_position).text = ""
            holder.view.findViewById<ImageView>(R.id.btn_phone).visibility = View.GONE
        }

        holder.view.setOnClickListener {
            // The cast requires User to be Serializable, or tapping a row throws a
            // ClassCastException; ContactDetailsView reads the user under the "contact" key.
            parentActivity.startActivity(Intent(parentActivity, ContactDetailsView::class.java).putExtra("contact", user as Serializable))
        }
    }
}
