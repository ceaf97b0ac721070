/*
 * Fills in a punch's location before handing it on to the SubmitPunch screen. A punch that already
 * carries a geoLocation is forwarded at once. Otherwise high-accuracy location is started and
 * ACCESS_FINE_LOCATION is requested through Dexter, with this activity acting as the listener.
 * When permission is granted, a five-second timer ends by reading the latest location and setting
 * gpsSource and geoLocation on the punch, and then it forwards the punch. Forwarding finishes this
 * activity, and onDestroy cancels the timer so it cannot fire later.
 */
package com.dalnozo.chime.chimesite.view.Punches

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.AnalyticProperties
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener
import com.karumi.dexter.listener.single.PermissionListener
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener
import com.microsoft.appcenter.analytics.Analytics
import kotlinx.android.synthetic.main.activity_location.*
import java.io.Serializable

class PunchGetLocation : ChimeAppCompatActivityBase(), PermissionListener {

    private lateinit var punch: Punch
    private lateinit var uiViewController: UIViewController
    /**
     * Null until permission is granted and getUserLocation creates the timer; onDestroy cancels it
     * if it exists.
     */
    private var locationTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)

        this.uiViewController = UIViewController(this)
        punch = intent.getSerializableExtra("punch") as Punch

        val geoLocation = punch.geoLocation

        // Both null and "" count as having no location and lead to the permission and timer path.
        if (!geoLocation.isNullOrEmpty()) {
            SubmitPunch(punch)
        } else {
            this.getChimeApplication().locationManager.startHighAccuracyManager()
            checkIfGpsIsAvailable()
        }
    }

    private fun getUserLocation() {

        Analytics.trackEvent(
            "Finding LocationManager", AnalyticProperties(
                this
            ).genericProperties
        )

        val millisInFuture: Long = 5000
        val countDownInterval: Long = 1000

        //after 5 seconds submit the punch, with the location if one was found

        locationTimer = object : CountDownTimer(millisInFuture, countDownInterval) {

            // Ticks are ignored, so the one-second interval does nothing and only onFinish
            // matters.
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // getLocation can return null, and then the punch gets "no gps found" while its
                // geoLocation stays as it arrived.
                val location = getChimeApplication().locationManager.getLocation()

                if (location != null) {
                    // The provider "fused" is recorded as "LiveGps", and any other name is stored
                    // unchanged; a null provider is turned into the text "null" by the template.
                    if ("${location.provider}" == "fused")
                        punch.gpsSource = "LiveGps"
                    else
                        punch.gpsSource = "${location.provider}"
                    // A null result from AsString is stored as "" rather than null.
                    punch.geoLocation = location.AsString() ?: ""
                } else {
                    punch.gpsSource = "no gps found"
                }

                // startActivity and finish are run through runOnUiThread so they happen on the
                // main thread.
                runOnUiThread { SubmitPunch(punch) }
            }

        }.start()

    }

    /**
     * Starts the SubmitPunch activity with the punch under the "punch" extra, then finishes this
     * one so that going back skips it.
     */
    fun SubmitPunch(punch: Punch) {
        startActivity(Intent(this, SubmitPunch::class.java).putExtra("punch", punch))
        finish()
    }


    private fun checkIfGpsIsAvailable() {

        // Dexter reports the outcome through the onPermissionGranted, onPermissionDenied and
        // onPermissionRationaleShouldBeShown overrides below.
        Dexter.withActivity(this)
            .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            .withListener(this)
            .check()
    }

    override fun onDestroy() {
        // Cancelling first keeps onFinish from starting SubmitPunch after this activity has been
        // destroyed.
        locationTimer?.cancel()
        super.onDestroy()
    }

    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        getUserLocation()
    }

    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
        // The request is continued at once so the permission prompt still appears; the snackbar
        // callback starts the location lookup when shown and finishes the activity when dismissed.
        token?.continuePermissionRequest()
        SnackbarOnDeniedPermissionListener.Builder.with(
            view, "Location permission is needed to complete the clocking process"
        )
            .withOpenSettingsButton("Settings")
            .withCallback(
                object : Snackbar.Callback() {
                    override fun onShown(snackbar: Snackbar) {
                        getUserLocation()
                    }

                    override fun onDismissed(snackbar: Snackbar, event: Int) {
                        finish()
                    }
                }
            )
            .build()
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        // On denial only an explanatory dialog with an OK button is shown; no punch is forwarded
        // from this path.
        DialogOnDeniedPermissionListener.Builder.withContext(this)
            .withTitle("Location Permission")
            .withMessage("Location permission is needed to complete the clocking process")
            .withButtonText(android.R.string.ok)
            .build()
            .onPermissionDenied(response)
    }

}
