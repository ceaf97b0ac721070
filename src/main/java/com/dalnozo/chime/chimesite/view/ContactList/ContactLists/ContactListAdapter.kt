/*
 * Binds search results to rows of the item_user layout, and the intentString passed in from
 * ContactList decides how each row behaves. Depending on that mode, a tap assigns a form to the
 * contact through the forms repository, returns the contact to the calling activity, or opens its
 * detail screen. The phone button leads through a confirmation dialog to
 * ContactList.requestPermission. Finishing parentActivity after each choice closes the list.
 */
package com.dalnozo.chime.chimesite.view.ContactList.ContactLists

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.OkHttpChimeFormsRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView

import kotlinx.android.synthetic.main.item_user.view.*

open class ContactListAdapter(val context: Context, val parentActivity: Activity, val userList: ArrayList<User>, val requestPhonePermission: ContactList, val intentString: String, val chimeAndroidApplication: ChimeAndroidApplication, val uiViewController: UIViewController) : RecyclerView.Adapter<ContactListViewHolder>() {
    override fun getItemCount(): Int {
        return userList.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactListViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false)
        return ContactListViewHolder(v)
    }

    // Rows are recycled, so views set here can carry over to another contact; only the name is set
    // in every mode.
    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {
        val user = userList[position]
        holder.view.tv_name.text = user.name
        when (intentString) {
            "forms" -> {
                holder.view.btn_phone.visibility = View.GONE
                holder.view.tv_position.visibility = View.GONE
                holder.view.setOnClickListener {
                    assignForm(user)
                }
            }
            "toolboxtalks" -> {

            }
            "changeSiteManager" -> {
                // The chosen contact goes back to ChangeSiteManagerView, which asked for a result.
                holder.view.setOnClickListener {
                    parentActivity.setResult(Activity.RESULT_OK, Intent().putExtra("contact", user))
                    parentActivity.finish()
                }
            }
            "contactList" -> {
                // In this mode tv_position shows the phone number rather than a position.
                if (user.primaryPhoneNumber != null) {

                    holder.view.btn_phone.visibility = View.VISIBLE
                    holder.view.tv_position.text = user.primaryPhoneNumber

                    holder.view.btn_phone.setOnClickListener {
                        dialDialog(user.name!!, user.primaryPhoneNumber)
                    }
                } else {
                    // Clearing the text and hiding the button keep a recycled row from showing the
                    // previous contact's number.
                    holder.view.tv_position.text = ""
                    holder.view.btn_phone.visibility = View.GONE
                }
                holder.view.setOnClickListener {
                    // Finishing after starting the detail screen removes the list from the back
                    // stack.
                    parentActivity.startActivity(Intent(parentActivity, ContactDetailsView::class.java).putExtra("contact", user));
                    parentActivity.finish()
                }
            }
        }
    }

    // The positive button reads "Dial" plus the number and hands that number to ContactList, which
    // dials now or after the permission prompt; the negative button and cancelling just close the
    // dialog.
    fun dialDialog(name: String, phoneNumber: String) {
        val builder = AlertDialog.Builder(this.parentActivity)
        builder.setMessage(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("def8d6e7-01d6-43e2-9639-0dacfbaa7e4f", "Would you like to call") + " $name?")
        builder.setCancelable(true)
        builder.setPositiveButton(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("e4bbbb6f-b2f4-4dfc-9387-d0142bcc4644", "Dial") + " $phoneNumber", DialogInterface.OnClickListener { dialog, id ->
            dialog.cancel()
            requestPhonePermission.requestPermission(phoneNumber)

        })
        builder.setNegativeButton(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("7fbc8c9f-f23c-405c-8891-17727c47a995", "No"), DialogInterface.OnClickListener { dialog, id ->
            dialog.cancel()

        })
        val alert = builder.create()
        alert.show()
    }

    // run executes its block at once on the calling thread, here the click's main thread, so the
    // dialog shows before the network call. A fresh repository is built for each assignment; its
    // callback switches to the UI thread to replace the progress dialog with a success dialog
    // whose action finishes the list.
    private fun assignForm(user: User) {
        run {
            uiViewController.displayProgressDialog(context)
        }
        // "projectId" holds the id of the form template chosen in FormList's Assign mode.
        OkHttpChimeFormsRepository(chimeAndroidApplication, chimeAndroidApplication.webClient).AssignForm(parentActivity.intent.getStringExtra("projectId")!!, user.id!!) {
            parentActivity.runOnUiThread {
                uiViewController.dismissDialog()
                uiViewController.showSuccessDialog(parentActivity) { parentActivity.finish() }
            }
        }
    }
}
