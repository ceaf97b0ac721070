/*
 * Dialog that asks the user to choose one of up to two platforms and then whether to also send an
 * invitation. Tapping a platform button records that platform's id in platformId and swaps the
 * pick-role panel for the send-invite panel. Yes or No sets doSendInvite and dismisses. The caller
 * reads both fields after the dialog closes, so they serve as its result.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models.Platform

import java.util.ArrayList

class InvitationDialog(val chimeAndroidApplication: ChimeAndroidApplication, context: Context, private val platforms: ArrayList<Platform>) : Dialog(context) {

    /**
     * Only the Yes button sets this to true, so any other way of closing the dialog leaves it
     * false.
     */
    var doSendInvite: Boolean = false
    /**
     * Stays 0 until a platform button is tapped.
     */
    var platformId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invitation)
        init()
        findViewById<Button>(R.id.btn_platform_one).setOnClickListener {
            changeViews(0)
        }
        findViewById<Button>(R.id.btn_platform_two).setOnClickListener {
            changeViews(1)
        }
        findViewById<Button>(R.id.btn_yes).setOnClickListener {
            doSendInvite = true
            dismiss()
        }
        findViewById<Button>(R.id.btn_no).setOnClickListener {
            doSendInvite = false
            dismiss()
        }
    }

    private fun changeViews(index: Int) {
        //Get the platforms Id where the contact is going to invited to.
        platformId = this.platforms[index].id
        findViewById<LinearLayout>(R.id.li_pick_role).visibility = View.GONE
        findViewById<LinearLayout>(R.id.li_send_invite).visibility = View.VISIBLE
    }

    private fun init() {
        setViews()
    }

    private fun setViews() {
        // Removes the default window background and dims the screen behind the dialog to 70%.
        this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.window!!.setDimAmount(.70F)
        // Reading index 0 needs at least one platform; an empty list throws here.
        if (this.platforms[0] != null) {
            findViewById<Button>(R.id.btn_platform_one).text = this.platforms[0].name
        } else {
            findViewById<Button>(R.id.btn_platform_one).visibility = View.GONE
        }
        // The size check keeps index 1 from being read on a one-entry list.
        if (this.platforms.size > 1 && this.platforms[1] != null) {
            findViewById<Button>(R.id.btn_platform_two).text = this.platforms[1].name
        } else {
            findViewById<Button>(R.id.btn_platform_two).visibility = View.GONE
        }
        // Both titles are looked up by key in the current context's string manager, with the
        // English text as the fallback.
        findViewById<TextView>(R.id.tv_title_one).text =
            this.chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("27765609-a03b-4cea-ae66-9446b90a3e7a", "Please pick an option")
        findViewById<TextView>(R.id.tv_title_two).text =
            this.chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("d4a078de-ef5b-4baa-bb55-a69e050ebbe1", "Would you like to send an invitation to chime mobile as well?")
    }

}
