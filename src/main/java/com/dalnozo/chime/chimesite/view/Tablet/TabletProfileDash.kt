/*
 * Shows one contact's profile on a site tablet: name, picture, clock-in status and a one-column
 * dashboard list. onCreate checks connectivity, builds the contact, clocking and site repositories
 * and the UI controller, and schedules an automatic close. onResume gets the target user either by
 * fetching the "userId" extra through the contact repository or by reading the serialized
 * "contact" extra. RunOnResume then fills the clocking and project fields, from the mobile context
 * for the signed-in user or through chained repository callbacks for anyone else. Each path ends
 * in SetupDashboard, which binds the status text and builds the grid, and targetUser must be set
 * before RunOnResume runs.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.content.Intent
import android.os.Bundle
import android.os.Handler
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

import de.hdodenhof.circleimageview.CircleImageView

class TabletProfileDash : ChimeAppCompatActivityBase(){
    /**
     * Tag passed to every Log.d call in this activity.
     */
    val TAG="Chime?ContactDetails"
    /**
     * When this is null or empty, the profile comes from the "contact" extra instead of a
     * repository lookup.
     */
    private var userId: String? = null
    /**
     * Set either in SetUserData or in the getById callback, and read by setViews, RunOnResume and
     * setDashboardGrid.
     */
    lateinit var targetUser: User
    private lateinit var contactRepository: IContactRepository
    lateinit var clockingRepository: IClockingRepository
    lateinit var siteRepository: ISiteRepository
    /**
     * Stays null when the user is not clocked in or the lookup returns nothing, and BindData then
     * shows the clocked-out text.
     */
    var targetUserClocking: Clocking? = null
    var targetUserCurrentProject: Project? = null
    private lateinit var contactDetailsModel: TabletProfileModel
    private lateinit var uiViewController: UIViewController

    /**
     * Re-reads the intent on each resume; if no "userId" extra is present, the "contact" extra is
     * cast to User, and that cast throws when the extra is missing.
     */
    fun SetUserData(){
        userId=intent.getStringExtra("userId")
        if(userId.isNullOrEmpty()) {
            targetUser =
                intent.getSerializableExtra("contact") as User
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tablet_profile_dash)
        // When offline, the error screen replaces this one and the repositories are never built.
        // Calling finish() inside onCreate means onResume does not run, so its lateinit reads are
        // not reached.
        if(!this.chimeApplication.HasInternetConnection()){
            startActivity(Intent(this, TabletOfflineError::class.java))
            finish()
        }
        else {
            Log.d(TAG,"onCreate")
            contactRepository = OkHttpContactRepository(chimeApplication, chimeApplication.webClient)
            clockingRepository = OkHttpClockingRepository(chimeApplication, chimeApplication.webClient)
            siteRepository = OkHttpSiteRepository(chimeApplication, chimeApplication.webClient)
            uiViewController = UIViewController(this);
            // Close the profile automatically after 20 seconds
            Handler().postDelayed({ finish() }, 20000)

            // setViews sets both the phone and the email icons to GONE, so neither of these
            // listeners can be tapped.
            findViewById<ImageView>(R.id.profile_phone).setOnClickListener {
            }

            findViewById<ImageView>(R.id.profile_email).setOnClickListener {

            }

            findViewById<ImageView>(R.id.iv_back).setOnClickListener {
                onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        SetUserData()

        Log.d(TAG,"onResume")
        // The fetched user is asserted non-null, and RunOnResume is posted to the UI thread
        // because it touches views.
        if(!userId.isNullOrEmpty()) {
            contactRepository.getById(userId!!) {
                targetUser = it!!
                runOnUiThread {
                    RunOnResume()
                }

            }
        }
        else{
            // The user already came from the intent, so no lookup is needed and the views are
            // bound straight away.
            RunOnResume()
        }
    }

    fun RunOnResume(){

        setViews()

        // For the signed-in user, the picture, clocking and site all come from the mobile context,
        // so no network call is made.
        if (this.chimeApplication.currentChimeMobileContext.IsCurrentUser(targetUser.id!!)){
            Log.d(TAG,"configure current user")
            findViewById<CircleImageView>(R.id.iv_profileimage).setImageBitmap(chimeApplication.currentChimeMobileContext.profilePicture)
            targetUserClocking =  chimeApplication.currentChimeMobileContext.currentClocking
            targetUserCurrentProject =  chimeApplication.currentChimeMobileContext.currentLoggedInSite
            SetupDashboard()
        }
        else {
            Log.d(TAG,"configure different user")
            // For anyone else the calls are chained: picture, then clock-in status, then possibly
            // the project. Each step starts only inside the previous callback, and SetupDashboard
            // runs once, at the end.
            contactRepository.getProfilePicture(targetUser.id!!) { bm ->
                runOnUiThread {
                    Log.d(TAG,"got profile picture")
                    findViewById<CircleImageView>(R.id.iv_profileimage).setImageBitmap(bm)

                    clockingRepository.GetUsersClockInStatus(targetUser.id!!) { clocking ->
                        Log.d(TAG,"got clocking status")
                        targetUserClocking = clocking
                        if(clocking != null && clocking.isClockedIn){
                            // If the user is clocked in to this tablet's own site, the cached
                            // siteTabletSite is reused and the GetProject request is skipped.
                            if(clocking.projectEntityReference.id == chimeMobileContext().siteTabletSite?.id) {
                                targetUserCurrentProject = chimeMobileContext().siteTabletSite
                                runOnUiThread {
                                    SetupDashboard()
                                }
                            }
                            else {
                                siteRepository.GetProject(clocking.projectEntityReference?.id!!) { project ->
                                    Log.d(TAG,"got site info")
                                    targetUserCurrentProject = project
                                    runOnUiThread {
                                        SetupDashboard()
                                    }
                                }
                            }
                        }
                        else{
                            // This covers a null clocking or a clocked-out user, so the dashboard
                            // is built without a project.
                            runOnUiThread {
                                SetupDashboard()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The progress dialog wraps BindData. runOnUiThread runs at once when it is called on the UI
     * thread, so in that case the binding happens before dismissDialog.
     */
    fun SetupDashboard(){
        Log.d(TAG,"setting up dashboard")

        uiViewController.displayProgressDialog(this);

        BindData()

        uiViewController.dismissDialog();
    }

    fun BindData(){
        runOnUiThread {

            // When clocked in, the label reads the localized "Clocked in to:" followed by the
            // clocking's project display name, for example "Clocked in to: North Yard".
            if(targetUserClocking != null && targetUserClocking!!.isClockedIn) {

                findViewById<TextView>(R.id.tv_clocking_status)
                    .setText("${chimeMobileContext().stringManager.getString(
                        "dd28fce3-9cbc-4db5-b65f-4e402c3c57c9",
                        "Clocked in to:"
                    )} ${targetUserClocking?.projectEntityReference?.displayName}")
            }
            else {

                // Every other case, including a null clocking, shows the localized "Clocked Out"
                // text.
                findViewById<TextView>(R.id.tv_clocking_status).setText(chimeMobileContext().stringManager.getString(
                    "869fef32-83ba-4188-a7c4-2420e5ceed4a", "Clocked Out"))
            }

            setDashboardGrid()
        }

    }

    /**
     * Back always closes this screen rather than using the default back handling.
     */
    override fun onBackPressed() {

        finish()
    }

    /**
     * Applies the theme colours, the title and the user's name, which is why targetUser must be
     * assigned before this runs.
     */
    private fun setViews(){
        findViewById<ConstraintLayout>(R.id.container)
            .setBackgroundColor(chimeMobileContext().BackGroundColour())

        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(
            chimeMobileContext().PrimaryColour())

        findViewById<TextView>(R.id.tv_clocking_status)
            .setTextColor(chimeMobileContext().WhiteColour())

        findViewById<TextView>(R.id.tv_user_name)
            .setTextColor(chimeMobileContext().WhiteColour())

        findViewById<TextView>(R.id.tv_title)
            .setTextColor(chimeMobileContext().ButtonColour())
        findViewById<TextView>(R.id.tv_title).setText(
            chimeMobileContext().stringManager.getString("45177c75-3942-441d-a520-429795c1079c",
            "Profile"))

        findViewById<TextView>(R.id.tv_user_name).setText(targetUser.name)

        findViewById<ImageView>(R.id.profile_email).visibility = View.GONE
        findViewById<ImageView>(R.id.profile_phone).visibility = View.GONE
    }

    /**
     * A GridLayoutManager with a span count of 1 lays the items out as a single vertical list.
     */
    private fun setDashboardGrid() {
        val layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = layoutManager
        // The site tablet's own site is asserted non-null here, so this screen needs
        // siteTabletSite to be set in the mobile context.
        contactDetailsModel = TabletProfileModel(chimeApplication, this, targetUser,
            targetUserClocking, chimeMobileContext().siteTabletSite!!)
        val adapter = DashboardAdapter(
            chimeApplication,
            this,
            contactDetailsModel.getDashboardItems(),
            uiViewController,
            null
        )
        findViewById<RecyclerView>(R.id.rv_vertical).adapter = adapter
    }

}
