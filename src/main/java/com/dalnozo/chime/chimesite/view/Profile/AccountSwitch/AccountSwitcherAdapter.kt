/*
 * Backs the account list with the application's chimeMobileContexts, one row per stored context,
 * reusing the field-note item layout and view holder. Binding hides the row's checkbox and shows
 * the contact name and the invitation's environment. Tapping a row asks the application to switch
 * to that context. Once the application reports success, the app restarts at SplashScreen.
 */
package com.dalnozo.chime.chimesite.view.Profile.AccountSwitch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.Signin.SplashScreen
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.List.FieldnoteViewHolder

public class AccountSwitcherAdapter(val context: Context, val chimeAndroidApplication: ChimeAndroidApplication, val parentActivity : Activity) : RecyclerView.Adapter<FieldnoteViewHolder>()
{
    override fun getItemCount(): Int
    {
        // Read directly from the list on each call, so the count matches what onBindViewHolder
        // indexes into.
        return chimeAndroidApplication.chimeApplicationData.chimeMobileContexts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldnoteViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false)
        return FieldnoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: FieldnoteViewHolder, position: Int)
    {
        val account = chimeAndroidApplication.chimeApplicationData.chimeMobileContexts[position]
        holder.view.findViewById<CheckBox>(R.id.cb_check).visibility = View.GONE
        // A missing contact or a missing name shows Unknown; the environment line below falls back
        // the same way through its null-safe chain.
        holder.view.findViewById<TextView>(R.id.tv_taskName).setText(account.contact?.name ?: "Unknown")
        holder.view.findViewById<TextView>(R.id.tv_taskDesc).setText(account.invitation?.data?.environment ?: "Unknown")


        holder.view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chimeAndroidApplication.SetContext(account)
                {
                    // On false nothing happens and the switcher stays open. On true, CLEAR_TOP
                    // removes any activities above an existing SplashScreen in the task, and
                    // finish closes the switcher, so back does not return to it.
                    if(it) {
                        parentActivity.startActivity(Intent(parentActivity, SplashScreen::class.java).addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK))
                        parentActivity.finish()
                    }
                }
            }
        })
    }

}
