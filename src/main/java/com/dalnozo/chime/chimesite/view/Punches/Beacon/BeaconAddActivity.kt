/*
 * Runs the screen that adds a nearby beacon to a project. The base activity drives the scan and
 * calls OnSearchingForBeacons, OnBeaconFound and OnNewBeaconFound. This class swaps the radar
 * animation for the beacon image, the name field and the buttons, and keeps the beacon in
 * foundBeacon. OnActionButtonPressed builds an AddBeaconCommand from that beacon, the typed name
 * and the project that onCreate reads from the intent. It sends the command through the
 * repository, then shows a success dialog and goes back.
 */
package com.dalnozo.chime.chimesite.view.Punches.Beacon

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Beacons.BeaconModel
import com.dalnozo.chime.chimesite.model.Domain.Beacons.Models.AddBeaconCommand
import com.dalnozo.chime.chimesite.model.Domain.Beacons.OkHttpBeaconRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project

class BeaconAddActivity : BeaconActivityBase() {

    /**
     * Stays null until OnBeaconFound runs; if the action runs before that, the command's primaryId
     * is null.
     */
    private var foundBeacon : BeaconModel? = null
    private lateinit var uiViewController: UIViewController
    /**
     * Its id becomes the command's regardingId, so onCreate must set it before the action button
     * can be used.
     */
    private lateinit var project : Project

    override fun OnActionButtonPressed() {

            val command = AddBeaconCommand()
            command.primaryId = foundBeacon?.primaryId
            command.name = this.findViewById<EditText>(R.id.et_beacon_name).text.toString()
            command.regardingId = project.id
            // Every beacon is added with a fixed 30 metre distance, not the distance measured in
            // the scan.
            command.distanceInMeters = 30

            runOnUiThread {
                uiViewController.displayProgressDialog(this)
            }

            // The repository callback posts its UI work back to the UI thread. onBackPressed is
            // passed as the dialog callback, so the screen closes only when the dialog calls it.
            beaconRepository.Add(command) {
                //CallBack
                runOnUiThread {
                    uiViewController.showSuccessDialog(this, callback = {
                        onBackPressed()
                    })
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.uiViewController = UIViewController(this)
        // Assigns the repository field declared in the base class, which OnActionButtonPressed
        // relies on.
        this.beaconRepository = OkHttpBeaconRepository(chimeApplication, chimeApplication.webClient)
        // The cast throws if the extra is missing or is not a Project.
        this.project = intent.getSerializableExtra("project") as Project
    }

    /**
     * View changes are posted with runOnUiThread, so this method can be called from a thread other
     * than the UI thread.
     */
    override fun OnBeaconFound(beaconModel: BeaconModel) {
        super.OnBeaconFound(beaconModel)
        this.foundBeacon = beaconModel
        runOnUiThread {
            this.findViewById<Button>(R.id.btn_clocking).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tv_title).text = "Beacon Found!"
            this.findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
            this.findViewById<LottieAnimationView>(R.id.av_radar).visibility = View.GONE
            this.findViewById<ImageView>(R.id.iv_beacon).visibility = View.VISIBLE
            this.findViewById<EditText>(R.id.et_beacon_name).visibility = View.VISIBLE
        }
    }

    /**
     * A newly seen beacon gets the same handling as any found beacon.
     */
    override fun OnNewBeaconFound(beaconModel: BeaconModel) {
        super.OnNewBeaconFound(beaconModel)
        OnBeaconFound(beaconModel)
    }

    /**
     * Unlike OnBeaconFound, this method changes views directly, so it must be called on the UI
     * thread.
     */
    override fun OnSearchingForBeacons() {
        super.OnSearchingForBeacons()
        this.findViewById<TextView>(R.id.tv_title).text = chimeMobileContext().stringManager.getString("e23abe71-4695-4c57-96a8-36652a89001a", "Searching...")
        this.findViewById<ImageView>(R.id.iv_beacon).visibility =  View.GONE
        this.findViewById<LottieAnimationView>(R.id.av_radar).visibility = View.VISIBLE
        this.findViewById<Button>(R.id.btn_clocking).text = chimeMobileContext().stringManager.getString("c8d9ed3f-e44e-47ad-82f1-8f861297bd22", "Add Beacon")
    }
}
