/*
 * Verifies that the device is inside a project's geofence before a punch continues to the selfie
 * step. The activity reads the punch and project from its launching intent and starts
 * high-accuracy location updates. When the project has site coordinates, it runs a countdown timer
 * that checks the latest location about once a second for ten seconds. The first reading within
 * the site radius records the GPS source and location on the punch, stops the timer, shows the
 * verified state and then hands the punch to PunchTakeSelfie. If the timer expires first, a
 * failure state with a retry button is shown; retry and refresh recreate the activity to start
 * over.
 */
package com.dalnozo.chime.chimesite.view.Punches

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeLocation
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.google.zxing.integration.android.IntentIntegrator

class PunchInsideGeofence : ChimeAppCompatActivityBase() {

    /***
     * Gets the punch items from the previous Intent
     */
    lateinit var punch: Punch
    /**
     * Holds the site coordinates and geofence radius used for the distance check; it is read from
     * the intent in onCreate.
     */
    private lateinit var project : Project

    private lateinit var uiViewController : UIViewController
    private var scanIntegrator: IntentIntegrator? = null
    /**
     * Kept so onDestroy can cancel polling; it stays null when the project has no coordinates.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_geofence_locator)
        setViews()

        // Refresh and retry both recreate the activity, which reruns onCreate and starts a fresh
        // ten-second search.
        findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            recreate()
        }

        findViewById<Button>(R.id.btn_try_again_geo).setOnClickListener {
            recreate()
        }

        findViewById<Button>(R.id.btn_cancel_geo).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        /**
         * Gets the currently assigned punch and project from the previous intent
         */
        punch = (intent.getSerializableExtra("punch") as Punch)
        project = (intent.getSerializableExtra("project") as Project)

        uiViewController = UIViewController(this)

        // Location updates start before the coordinate check, so they are requested even when the
        // geofence turns out not to be set up.
        chimeApplication.locationManager.startHighAccuracyManager()

        // Without site coordinates no timer is started, so the screen shows only the dialog and
        // neither the success nor the failure state.
        if (project.siteLatitude == null || project.siteLongitude == null ) {
            uiViewController.showDialogWithMessage(message = "The project geofence is not setup") {
                this.uiViewController.dismissDialog()
            }
            return
        }

        val projectLocation = Location("ChimeApi")
        projectLocation.latitude = project.siteLatitude!!.toDouble()
        projectLocation.longitude = project.siteLongitude!!.toDouble()

        /**
         * Polls the current location for up to 10 seconds until it is inside the site's geofence. Shows an error at the end
        */
        timer = object : CountDownTimer(10000, 1000) {
            override fun onFinish() {
                cannotVerifyGeo()
            }

            // Each tick compares the latest known location against the site; a null location
            // simply waits for the next tick.
            override fun onTick(millisUntilFinished: Long) {
                val location : ChimeLocation? = chimeApplication.locationManager.getLocation()

                if(location != null)
                {
                    val currentLocation = Location("CurrentLocation")
                    currentLocation.latitude = location.lat!!
                    currentLocation.longitude = location.lon!!

                    val distance: Float = projectLocation.distanceTo(currentLocation)
                    // Elvis binds tighter than the comparison, so a null radius falls back to 500
                    // metres. With no radius set, a reading 420 m from the site passes, while one
                    // 600 m away keeps polling.
                    if(distance < project.siteGeofenceRadiusInMetres ?: 500){
                        // The fused provider is recorded as LiveGps; any other provider name is
                        // stored as given.
                        if(location.provider.toString() == "fused") {
                            punch.gpsSource = "LiveGps"
                        }else{
                            punch.gpsSource = location.provider.toString()
                        }
                        punch.geoLocation = location.AsString()?:""
                        // Cancelling here prevents further ticks and onFinish, so the failure
                        // state cannot overwrite the confirmed one.
                        cancel()
                        confirmGeo()
                    }
                }
            }
        }

        timer?.start()
    }

    override fun onDestroy() {
        // Stops pending ticks so the timer cannot update views after the activity is destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows the failure state once the ten seconds pass with no reading inside the radius,
     * exposing the retry button and an explanatory message.
     */
    private fun cannotVerifyGeo(){
        val title = findViewById<TextView>(R.id.status_title)
        title.text = "Cannot Verify Geofence location"

        val radar = findViewById<LottieAnimationView>(R.id.geo_radar)
        radar.visibility = View.VISIBLE

        val try_btn = findViewById<Button>(R.id.btn_try_again_geo)
        try_btn.visibility = View.VISIBLE

        val info_msg = findViewById<TextView>(R.id.display_info_txt)
        info_msg.visibility = View.VISIBLE

        info_msg.text = "Sorry we cannot verify you are within the site's Geofence, please search again"
    }

    /**
     * Switches the screen to the verified state, then after a one-second delay forwards the
     * updated punch to PunchTakeSelfie and finishes this activity so back navigation does not
     * return here.
     */
    private fun confirmGeo(){
        val title = findViewById<TextView>(R.id.status_title)
        title.text = "Verified Geofence location"

        val radar = findViewById<LottieAnimationView>(R.id.geo_radar)
        radar.visibility = View.INVISIBLE

        val radar_holder = findViewById<LinearLayout>(R.id.geo_radar_holder)
        radar_holder.visibility = View.VISIBLE

        val try_btn = findViewById<Button>(R.id.btn_try_again_geo)
        try_btn.visibility = View.GONE

        val info_msg = findViewById<TextView>(R.id.display_info_txt)
        info_msg.visibility = View.VISIBLE

        info_msg.text = "We have successfully verified you are inside the Geofence location"

        Handler().postDelayed({
            runOnUiThread {
                startActivity(
                    Intent(
                        this,
                        PunchTakeSelfie::class.java
                    ).putExtra(
                        "punch",
                        punch
                    )
                )
                finish()
            }
        }, 1000)
    }

    /**
     * Applies the context's background and primary colours and sets localized button labels,
     * falling back to the given English text.
     */
    private fun setViews() {
        val container = this.findViewById<LinearLayout>(R.id.container)!!
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())

        val vwColorview = this.findViewById<ConstraintLayout>(R.id.vw_colourview)!!
        vwColorview.setBackgroundColor(chimeMobileContext().PrimaryColour())

        val btnRetry = this.findViewById<Button>(R.id.btn_try_again_geo)!!
        btnRetry.text = chimeMobileContext().stringManager.getString("73645dc5-4722-4b28-8b29-0f25f8ad772b", "Search again")
        val btnCancel = this.findViewById<Button>(R.id.btn_cancel_geo)!!
        btnCancel.text = chimeMobileContext().stringManager.getString("012c06d4-0008-4040-b14a-dc3a2228accc", "Cancel")

    }
}
