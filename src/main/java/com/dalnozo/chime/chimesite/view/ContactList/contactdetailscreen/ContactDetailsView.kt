/*
 * Shows a user's profile: their name, picture and clocking status, plus a two-column dashboard
 * grid. The user arrives either as a serialized "contact" extra or as a "userId" extra, which
 * onResume fetches through the contact repository. RunOnResume then takes the picture, clocking
 * and project from the app's mobile context when the target is the current user. For anyone else
 * it chains three repository callbacks: picture, then clock-in status, then the project if clocked
 * in. Both paths end in SetupDashboard, which fills in the status text and builds the grid, and
 * onResume relies on the repositories that onCreate creates.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Clockings.IClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Clockings.OkHttpClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Sites.ISiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.OkHttpSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Main.DashboardAdapter
import com.dalnozo.chime.chimesite.view.Profile.ProfileImageChanger

import de.hdodenhof.circleimageview.CircleImageView

class ContactDetailsView : ChimeAppCompatActivityBase() {
    private lateinit var uiViewController: UIViewController
    private lateinit var contactRepository: IContactRepository
    internal lateinit var clockingRepository: IClockingRepository
    internal lateinit var siteRepository: ISiteRepository
    /**
     * Stays null when no clocking is known; RunOnResume sets it, and later SetupDashboard reads it
     * along with the project below.
     */
    internal var targetUserClocking: Clocking? = null
    internal var targetUserCurrentProject: Project? = null

    internal val TAG = "Chime?ContactDetails"
    private var userId: String? = null
    private lateinit var contactDetailsModel: ContactDetailsModel
    internal lateinit var targetUser: User

    /**
     * The "userId" extra is read on every call. When it is null or empty, the "contact" extra is
     * cast to User, so one of the two extras must be present. When the id is set, targetUser is
     * left for onResume to load from the repository.
     */
    fun SetUserData() {
        userId = intent.getStringExtra ("userId")
        if (userId.isNullOrEmpty() ) {
            targetUser = intent.getSerializableExtra("contact") as User
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_details)
        Log.d(TAG, "onCreate")

        // All three repositories share the application's web client.
        contactRepository = OkHttpContactRepository(chimeApplication,
            chimeApplication.webClient
        )

        clockingRepository = OkHttpClockingRepository(chimeApplication,
            chimeApplication.webClient)

        siteRepository = OkHttpSiteRepository(chimeApplication,
            chimeApplication.webClient)

        uiViewController = UIViewController(this)

        findViewById<ImageView>(R.id.profile_phone).setOnClickListener { }
        findViewById<ImageView>(R.id.profile_email).setOnClickListener { }

        // Back Button
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        // The profile picture opens ProfileImageChanger only when the edit icon is visible.
        // setViews makes that icon visible only with the editProfilePicture permission, and the
        // current targetUser is passed as "contact".
        findViewById<ConstraintLayout>(R.id.cs_profile_picture).setOnClickListener {
            val editPictureView = findViewById<ImageView>(R.id.iv_edit_profile_picture)
            if (editPictureView.visibility == View.VISIBLE) {
                startActivity(
                    Intent(
                        this,
                        ProfileImageChanger::class.java
                    ).putExtra("contact", targetUser)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rereading the extras on each resume picks up an intent that onNewIntent has replaced.
        SetUserData()
        Log.d(TAG, "onResume")
        if ( userId.isNullOrEmpty() ) {
            RunOnResume()
        } else {
            // The callback posts RunOnResume to the UI thread because RunOnResume writes to views.
            contactRepository.getById( userId!! ) {
                targetUser = it!!
                runOnUiThread{ RunOnResume() }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        Log.d(TAG, "onNewIntent")
        super.onNewIntent(intent)
        // setIntent makes later intent reads, in SetUserData and the next onResume, see the new
        // extras instead of the launching ones.
        setIntent(intent)
        SetUserData()
    }


    /**
     * setViews runs first so the name, colours and edit icon are in place before any data requests
     * return.
     */
    fun RunOnResume() {
        setViews()

        // The current user needs no network calls, since the mobile context already holds their
        // picture, clocking and logged-in site.
        if ( chimeApplication.currentChimeMobileContext.IsCurrentUser( targetUser.id!! ) ) {
            Log.d(TAG, "configure current user")
            findViewById<CircleImageView>(R.id.iv_profileimage)
                .setImageBitmap(
                    chimeApplication.currentChimeMobileContext.profilePicture)
            targetUserClocking = chimeApplication.currentChimeMobileContext.currentClocking
            targetUserCurrentProject = chimeApplication.currentChimeMobileContext.currentLoggedInSite
            SetupDashboard()
        } else {
            Log.d(TAG, "configure different user")
            contactRepository.getProfilePicture( targetUser.id!! ) {
                runOnUiThread {
                    Log.d(TAG, "got profile picture")
                    findViewById<CircleImageView>(R.id.iv_profileimage)
                        .setImageBitmap(
                            it
                        )
                    // Each request starts only inside the previous callback, so the clocking
                    // status is asked for after the picture has been shown.
                    clockingRepository.GetUsersClockInStatus(targetUser.id!!) {
                        Log.d(TAG, "got clocking status")
                        targetUserClocking = it
                        // The project is fetched only for a clocked-in user. Otherwise the
                        // dashboard is built straight away without a project lookup.
                        if (targetUserClocking != null && targetUserClocking!!.isClockedIn) {
                            siteRepository.GetProject(targetUserClocking!!.projectEntityReference?.id!!) {
                                Log.d(TAG, "got site info")
                                targetUserCurrentProject = it
                                runOnUiThread {
                                    SetupDashboard()
                                }
                            }
                        } else {
                            runOnUiThread {
                                SetupDashboard()
                            }
                        }
                    }
                }
            }
        }
    }
    fun SetupDashboard () {
        Log.d(TAG, "setting up dashboard")
        // When BindData is called on the UI thread, runOnUiThread runs its block at once, so the
        // binding finishes before the dialog is dismissed.
        uiViewController.displayProgressDialog(this)
        BindData()

        uiViewController.dismissDialog()
    }
    fun BindData() {
        runOnUiThread{
            // For a clocked-in user at a project whose displayName is "Site A", the text becomes
            // the localized "Clocked in to:" plus a space plus "Site A". Any other case gets the
            // localized "Clocked Out".
            if (targetUserClocking != null && targetUserClocking!!.isClockedIn){
                findViewById<TextView>(R.id.tv_clocking_status).text =
                    chimeMobileContext().stringManager.getString(
                        "dd28fce3-9cbc-4db5-b65f-4e402c3c57c9",
                        "Clocked in to:"
                    ) +
                                        " " + targetUserClocking?.projectEntityReference?.displayName
            } else {
                findViewById<TextView>(R.id.tv_clocking_status).text = chimeMobileContext().stringManager.getString(
                    "869fef32-83ba-4188-a7c4-2420e5ceed4a",
                    "Clocked Out"
                )
            }

            // The grid is rebuilt after the status text, from the same clocking and project
            // values.
            setDashboardGrid()
        }
    }

    /**
     * Back only finishes this activity, and the back arrow in onCreate routes here too.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun setViews() {
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_clocking_status).setTextColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_user_name).setTextColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
        findViewById<TextView>(R.id.tv_title).text = chimeMobileContext().stringManager.getString("45177c75-3942-441d-a520-429795c1079c", "Profile")

        findViewById<TextView>(R.id.tv_user_name).text = targetUser.name
        // The email and phone icons are hidden each time the views are set.
        findViewById<ImageView>(R.id.profile_email).visibility = View.GONE
        findViewById<ImageView>(R.id.profile_phone).visibility = View.GONE

        // show the edit icon only when the user may change profile pictures
        if (chimeMobileContext().permissions.editProfilePicture) {
            findViewById<ImageView>(R.id.iv_edit_profile_picture).visibility = View.VISIBLE
        }
    }

    private fun setDashboardGrid() {
        // The dashboard items are laid out in two columns.
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = layoutManager
        // A fresh model and adapter are made on every call, so the grid shows the latest clocking
        // and project values.
        contactDetailsModel = ContactDetailsModel(
            chimeApplication,
            this,
            targetUser,
            targetUserClocking,
            targetUserCurrentProject
        )
        val adapter = DashboardAdapter(
            chimeApplication,
            this,
            contactDetailsModel.getDashboardItems(),
            uiViewController, null
        )
        findViewById<RecyclerView>(R.id.rv_vertical).adapter = adapter
    }
}
