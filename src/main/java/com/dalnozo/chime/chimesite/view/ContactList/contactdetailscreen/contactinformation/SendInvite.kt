/*
 * Lists the invitation types for the contact passed in the launching intent and sends the one the
 * user picks. onCreate sets up the list, the controller and the repository, styles the header, and
 * then getInvitationTypes loads every type into a SendInviteAdapter. Taps come back through
 * invitationSelected. A type with no platforms is sent at once; any other type opens an
 * InvitationDialog, and closing that dialog sends the invite with the chosen platform. Each
 * request shows a progress dialog, and its callback moves to the UI thread before it dismisses
 * that dialog or touches any views.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.ISystemInvitationRepository
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models.App
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models.SendInvitationCommand
import com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.OkHttpSystemInvitationRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class SendInvite : ChimeAppCompatActivityBase(){

    private lateinit var uiViewController: UIViewController
    private lateinit var contact: User

    private lateinit var systemInvitationRepository: ISystemInvitationRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_recyclerview_generic)

        // Only the layout manager is set here; the adapter is attached later, when the repository
        // callback delivers the list.
        val rvInvitesList = findViewById<RecyclerView>(R.id.rv_vertical)
        rvInvitesList.layoutManager = LinearLayoutManager(this)

        uiViewController = UIViewController(this)

        // The intent must carry a User under "contact", or this cast throws.
        contact = intent.getSerializableExtra("contact") as User

        systemInvitationRepository = OkHttpSystemInvitationRepository(
            this.chimeApplication,
            this.chimeApplication.webClient
        )

        setViews()
        getInvitationTypes()
    }

    private fun getInvitationTypes(){
        // runOnUiThread runs the block at once if it is already on the UI thread, and otherwise
        // posts it there.
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }
        // The response list is used directly as the adapter's data, and the RecyclerView is looked
        // up again inside the callback.
        systemInvitationRepository.GetAll { response -> runOnUiThread {
            uiViewController.dismissDialog()
            val rvInvitesList = findViewById<RecyclerView>(R.id.rv_vertical)
            // The activity is passed twice: once as the Context and once as the SendInvite that
            // receives row taps.
            val adapter = SendInviteAdapter(
                this,
                response,
                this
            )
            rvInvitesList.adapter = adapter
        }}
    }

    /**
     * platformType is null for types without platforms; otherwise it is the platformId read from
     * the dialog.
     */
    private fun sendInvite(app: App, platformType: Int?) {
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }

        // The app id, the contact id and the chosen platform go into the command, and a null
        // contact id throws here.
        val sendInvite = SendInvitationCommand(app.id, contact.id!!, platformType)
        // The callback ignores its argument: it closes the progress dialog and shows a success
        // dialog whose action finishes the activity.
        systemInvitationRepository.SendInvite(sendInvite) { runOnUiThread {
            uiViewController.dismissDialog()
            uiViewController.showSuccessDialog(this) { finish() }
        }}
    }

    private fun setViews() {
        val tvTitle: TextView = findViewById(R.id.tv_title)
        // The title uses the string manager's value for this key, or "Send Invite" when that call
        // returns null.
        tvTitle.text =
            chimeMobileContext().stringManager.getString("8f8941b4-66d3-4e1c-8b3e-2687e8f0b0f2")
                ?: "Send Invite"
        val ibRight: ImageView = findViewById(R.id.btn_right)
        // The right-hand header button is hidden on this screen.
        ibRight.visibility = View.GONE

        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
    }

    private fun openInvitationDialog(invite: App) {
        // The dialog needs a looper on the calling thread
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        val invitationDialog = InvitationDialog(chimeApplication, this, invite.platforms)
        invitationDialog.show()
        // With setCancelable(false), the back key does not close the dialog, so it is dismissed
        // only by its own code.
        invitationDialog.setCancelable(false)
        // Every dismissal sends the chosen type with the dialog's platformId. If doSendInvite is
        // set, a second command follows, with a fixed app id and platform value 10.
        invitationDialog.setOnDismissListener {
            sendInvite(invite, invitationDialog.platformId)
            if(invitationDialog.doSendInvite){
                sendInvite(App("becd50ef-548d-49a6-ae61-e597be56ed53", "Send Invites", arrayListOf()), 10)
            }
        }
    }

    fun invitationSelected(invite: App){
        // An empty platforms list skips the dialog, because there is no platform to choose.
        if(invite.platforms.isEmpty()){
            sendInvite(invite, null)
        }
        else{
            openInvitationDialog(invite)
        }
    }

}
