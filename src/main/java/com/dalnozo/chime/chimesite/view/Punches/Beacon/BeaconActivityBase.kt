/*
 * Runs a beacon-search screen. onCreate inflates the finder layout, wires the buttons, and either
 * starts a search or first asks for location permission. Results from
 * chimeApplication.beaconFinder are deduplicated by primaryId and each is looked up in the beacon
 * repository. The UI thread is then told whether the beacon is known (OnBeaconFound) or unknown
 * (OnNewBeaconFound). Subclasses supply the action button and may override the hooks; the back,
 * cancel and back-arrow controls all route through StopScanning, which ends the activity.
 */
package com.dalnozo.chime.chimesite.view.Punches.Beacon

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.airbnb.lottie.LottieAnimationView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Beacons.BeaconModel
import com.dalnozo.chime.chimesite.model.Domain.Beacons.IBeaconRepository
import com.dalnozo.chime.chimesite.model.Domain.Beacons.OkHttpBeaconRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

abstract class BeaconActivityBase : ChimeAppCompatActivityBase() {

    /**
     * Assigned in onCreate before any search starts, so the repository callbacks in
     * SearchForBeacons can rely on it.
     */
    lateinit var beaconRepository: IBeaconRepository
    val TAG = "BeaconActivityBase"
    /**
     * Matched in onRequestPermissionsResult so that results from other permission requests are
     * ignored.
     */
    private val RequestLocationPermissionCode = 1
    /**
     * Passed to FindBeacons as its second argument; subclasses override it to change that
     * behaviour.
     */
    protected open var stopSearchOnFirstBeacon: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_beacon_finder)

        beaconRepository = OkHttpBeaconRepository(chimeApplication, chimeApplication.webClient)

        findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            SearchForBeacons()
        }

        findViewById<Button>(R.id.btn_clocking).setOnClickListener {
            OnActionButtonPressed()
        }

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // A request is made only when neither fine nor coarse location is granted, so coarse alone
        // is enough to start searching. The request itself asks only for fine location.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                RequestLocationPermissionCode
            )
        }else{
            SearchForBeacons()
        }

        // Runs after the search has started, so its view state wins over OnSearchingForBeacons. On
        // the main thread runOnUiThread runs at once, so tv_guide ends up visible even though the
        // searching hook hides it.
        setViews()
    }

    override fun onResume() {
        super.onResume()

    }

    abstract fun OnActionButtonPressed()
    /**
     * Hides the result views and shows the radar and the cancel button. Wrapping the work in
     * runOnUiThread lets this be called from any thread.
     */
    open fun OnSearchingForBeacons() {
        runOnUiThread {
            findViewById<Button>(R.id.btn_clocking).visibility = View.GONE
            findViewById<TextView>(R.id.tv_guide).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_beacon).visibility = View.GONE
            findViewById<EditText>(R.id.et_beacon_name).visibility = View.GONE
            val avRadar = findViewById<LottieAnimationView>(R.id.av_radar)
            avRadar.visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_cancel).text = chimeMobileContext().stringManager.getString("012c06d4-0008-4040-b14a-dc3a2228accc", "Cancel")
            findViewById<TextView>(R.id.tv_title).text = chimeMobileContext().stringManager.getString("933a31b1-bd8f-49cb-b5e9-2cae703172d8", "Searching...")
        }
    }

    /**
     * Shows the message, then waits one second before StopScanning, which also finishes the
     * activity. The no-argument Handler posts to the looper of the calling thread, which is the UI
     * thread here.
     */
    open fun OnNoBeaconsFound(){
        findViewById<TextView>(R.id.tv_title).text = "No Beacons Found"
        Handler().postDelayed({ StopScanning() }, 1000)
    }

    /**
     * Does nothing by default; it receives scanned beacons that the repository returned no match
     * for.
     */
    open fun OnNewBeaconFound(beacon: BeaconModel) {

    }

    /**
     * Swaps the radar for the result views; the base version ignores the beacon argument.
     */
    open fun OnBeaconFound(beacon: BeaconModel) {
        runOnUiThread {
            findViewById<Button>(R.id.btn_clocking).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_guide).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_beacon).visibility = View.VISIBLE
            val avRadar = findViewById<LottieAnimationView>(R.id.av_radar)
            avRadar.visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
        }
    }



    fun SearchForBeacons(){
        Log.d(TAG, "Search For Beacons")

        // Local to this call, so each new search, for example after a refresh tap, starts with no
        // remembered ids.
        val processedBeaconModels = ArrayList<BeaconModel>()
        OnSearchingForBeacons()
        // A null list is treated as nothing found. Otherwise each delivered list is filtered
        // against the ids already seen in this search.
        chimeApplication.beaconFinder.FindBeacons(20, stopSearchOnFirstBeacon) { beacons ->
            if (beacons == null) runOnUiThread { OnNoBeaconsFound() }
            else {
                for (b in beacons) {
                    // If the callback delivers beacons A, A and B, the second A is skipped, so
                    // only two repository lookups are made.
                    if (!processedBeaconModels.any { x -> x.primaryId == b.primaryId }) {
                        processedBeaconModels.add(b)
                        // Throws if a scanned beacon has a null primaryId. The lookup result
                        // decides which hook runs, always on the UI thread.
                        beaconRepository.GetByPrimaryId(b.primaryId!!) { beaconModel ->
                            if (beaconModel != null) {
                                runOnUiThread {
                                    Log.d(TAG, "found platform beacon with Id ${beaconModel.primaryId}")
                                    OnBeaconFound(beaconModel)
                                }
                            }else {
                                runOnUiThread {
                                    Log.d(TAG, "found new beacon with Id ${b.primaryId}")
                                    OnNewBeaconFound(b)
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Every exit path ends here, so the scanner is stopped before the activity finishes.
     */
    fun StopScanning(){
        chimeApplication.beaconFinder.StopScanning()
        finish()
    }

    /**
     * Does not call super; finishing happens through StopScanning instead.
     */
    override fun onBackPressed() {
        StopScanning()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With empty grantResults, as when the request is interrupted, neither branch runs and the
        // screen stays without a search.
        if (requestCode == RequestLocationPermissionCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SearchForBeacons()
        } else if(requestCode == RequestLocationPermissionCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED){
            chimeApplication.beaconFinder.StopScanning()
            finish()
        }
    }

    /**
     * Applies the theme colours, labels and the initial visibility of each view; subclasses can
     * override it to change the starting layout.
     */
    open fun setViews() {
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().TVColour())
        findViewById<TextView>(R.id.tv_guide).setTextColor(chimeMobileContext().TVColour())
        findViewById<Button>(R.id.btn_clocking).visibility = View.GONE
        findViewById<TextView>(R.id.tv_guide).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_beacon).visibility = View.GONE
        findViewById<EditText>(R.id.et_beacon_name).visibility = View.GONE
        val avRadar = findViewById<LottieAnimationView>(R.id.av_radar)
        avRadar.visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = chimeMobileContext().stringManager.getString("e23abe71-4695-4c57-96b8-26652a89001a", "Searching...")
        findViewById<Button>(R.id.btn_clocking).text = chimeMobileContext().stringManager.getString("c8d9ed3f-e44e-47ad-82f1-8f861297bd22", "Add Beacon")
        findViewById<Button>(R.id.btn_cancel).text = chimeMobileContext().stringManager.getString("012c06d4-0008-4040-b14a-dc3a2228accc", "Cancel")


    }
}
