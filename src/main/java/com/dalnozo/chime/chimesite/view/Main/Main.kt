/*
 * Runs the home dashboard screen. onCreate connects MainViewModel LiveData to the header views
 * (welcome text, clocking site, profile picture and task badge). onResume reloads the view model,
 * creates new controllers, applies the context's colours and rebuilds the tile grid, which can be
 * reordered by dragging. Because uiViewController and dashboardController are first assigned in
 * onResume, setUI and everything it calls must run after them. Location tracking starts in
 * low-power mode once permission is held, and the permission prompt appears at most once per
 * activity instance.
 */
package com.dalnozo.chime.chimesite.view.Main

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.OfflineController
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.microsoft.appcenter.push.Push

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

class Main : ChimeAppCompatActivityBase() {

    /**
     * This is assigned fresh on every onResume. Anything that reads it earlier throws because it
     * is still uninitialized.
     */
    private lateinit var uiViewController: UIViewController
    private var offlineController: OfflineController? = null
    private lateinit var dashboardController: DashboardController
    private lateinit var viewModel: MainViewModel
    /**
     * The current touch helper is kept so it can be detached before a new one is attached.
     */
    private var dragHelper: ItemTouchHelper? = null
    /**
     * Stops checkIntenseGps from prompting again on later resumes after the first request.
     */
    private var locationPermissionAsked = false
    val TAG = "Chime?Main"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Log.d(TAG, "onCreate")
        // The AndroidViewModelFactory hands the Application to MainViewModel. The provider returns
        // the same instance across configuration changes of this activity.
        viewModel = ViewModelProviders.of(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this.application))
            .get(MainViewModel::class.java)
        Log.d(TAG, "loaded main viewmodel")

        val welcomeObserver = Observer<String> { t ->
            run {
                findViewById<TextView>(R.id.tv_welcome).text = t
            }
        }

        // Observing with this activity as lifecycle owner means updates reach the views only while
        // the screen is started, and observers are removed when it is destroyed.
        viewModel.welcomeText.observe(this, welcomeObserver)

        val clockingSiteObserver = Observer<String> { t ->
            run {
                findViewById<TextView>(R.id.sp_status).text = t
            }
        }

        viewModel.currentClockingSite.observe(this, clockingSiteObserver)

        val profilePictureObserver = Observer<Bitmap> {t ->
            findViewById<CircleImageView>(R.id.iv_profileimage).setImageBitmap(t)
        }

        viewModel.profilePicture.observe(this, profilePictureObserver)

        val taskCountObserver = Observer<Int> {
            count ->
            run{
                val tv_Tasks = findViewById<TextView>(R.id.tv_taskamount)
                tv_Tasks.text = count.toString()
                // A count of 3 shows "3". A count of 0 or less hides the badge and frees its space
                // in the layout.
                if(count > 0) {
                    tv_Tasks.visibility = View.VISIBLE
                }else{
                    tv_Tasks.visibility = View.GONE
                }
            }
        }

        viewModel.outstandingTaskCount.observe(this, taskCountObserver)
}

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        // Tasks and context are reloaded on every resume, so returning from another screen
        // refreshes the badge and header.
        viewModel.ReloadTasks()
        viewModel.ReBindCurrentContext()
        uiViewController = UIViewController(this)
        dashboardController = DashboardController(this.chimeApplication, this)
        this.offlineController = OfflineController(this.chimeApplication)
        checkIntenseGps()

        findViewById<ConstraintLayout>(R.id.cl_background).setBackgroundColor(this.chimeMobileContext().BackGroundColour())
        findViewById<LinearLayout>(R.id.li_layoutcontainer).setBackgroundColor(this.chimeMobileContext().SecondaryColour())
        findViewById<TextView>(R.id.tv_welcome).setTextColor(this.chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.sp_status).setTextColor(this.chimeMobileContext().PrimaryColour())

        // If invitation or its data is null, the template prints the text "null" in place of the
        // environment.
        findViewById<TextView>(R.id.tv_version_number).text = "${this.chimeMobileContext().invitation?.data?.environment}, v1.38"

        setUI()
        findViewById<CircleImageView>(R.id.iv_profileimage).setOnClickListener {
            startActivity(
                Intent(this, ContactDetailsView::class.java)
                    .putExtra("contact", this.chimeMobileContext().contact as Serializable))
        }
    }

    private fun setUI() {
        Log.d(TAG, "setUI")
        // On small screens the welcome text is reduced to 14sp.
        if(uiViewController.isScreenSmall()) {
            findViewById<TextView>(R.id.tv_welcome).textSize = 14f
        }
        findViewById<ImageView>(R.id.iv_chimelogo).setImageBitmap(this.chimeMobileContext().companyLogo)
        findViewById<CircleImageView>(R.id.iv_profileimage).visibility = View.VISIBLE
        if(uiViewController.isScreenSmall()){
            findViewById<TextView>(R.id.tv_welcome).textSize = 14f
        }
        setDashboardGrid()
    }

    private fun setDashboardGrid() {
        Log.d(TAG, "setDashboardGrid")
        // The grid has two columns.
        val layoutManager = GridLayoutManager(this@Main, 2)
        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = layoutManager
        // The list is sorted for the current contact and clocking. The adapter mutates this same
        // list when tiles are dragged, and saves its order through dashboardController.
        val dashboardAdapter = DashboardAdapter(
            this.chimeApplication, this, dashboardController.getSortedDashboardItems(
                this.chimeMobileContext().contact, this.chimeMobileContext().currentClocking),
                uiViewController,
                dashboardController)
        attachDashboardAdapter(dashboardAdapter)
    }

    private fun attachDashboardAdapter(dashboardAdapter: DashboardAdapter) {
        Log.d(TAG, "attachDashboardAdapter")
        // When called on the main thread, as from onResume, this runs at once. Because the grid is
        // rebuilt on each resume, a new touch helper replaces the previous one each time.
        this.runOnUiThread {
            findViewById<RecyclerView>(R.id.rv_vertical).adapter = dashboardAdapter
            // UP|DOWN is passed as one direction set and LEFT|RIGHT as the other.
            val dragCallback = DragManageAdapter(dashboardAdapter, this, ItemTouchHelper.DOWN.or(ItemTouchHelper.UP), ItemTouchHelper.LEFT.or(ItemTouchHelper.RIGHT))
            val touchHelper = ItemTouchHelper(dragCallback)
            // Detaching the old helper first keeps two helpers from handling touches on the same
            // grid.
            dragHelper?.attachToRecyclerView(null)
            touchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_vertical))
            dragHelper = touchHelper
        }
    }

    private fun checkIntenseGps() {
        Log.d(TAG, "checkIntensiveGps")
        // The prompt is needed only when both fine and coarse location are denied. If either is
        // granted, the low-power manager starts at once.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            if (!locationPermissionAsked) {
                locationPermissionAsked = true
                // Only fine location is requested, with request code 1, which
                // onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 1)
            }
        } else {
            chimeApplication.locationManager.startLowPowerManager()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(TAG, "onRequestPermissionsResult")
        // grantResults[0] is the fine location result, because it is the only permission requested
        // under code 1.
        if (requestCode == 1) {
            // An empty result means the request was cancelled. After a denial the manager stays
            // off, and the user is not asked again while this screen exists.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chimeApplication.locationManager.startLowPowerManager()
            }
        }
    }

    override fun onBackPressed() {
        // finishAffinity closes this activity and the ones below it with the same affinity, so
        // back leaves the app instead of returning to earlier screens.
        finishAffinity()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onNewIntent is called when an intent is delivered to this existing instance. The intent
        // is passed to the push library so a notification tap that reopens this screen is still
        // handled.
        Push.checkLaunchedFromNotification(this, intent)
    }
}
