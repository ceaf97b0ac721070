/*
 * Handles the beacon route of a punch: it receives beacons reported by BeaconActivityBase and
 * accepts the first one linked to the punch's project. A match forwards the punch to
 * PunchTakeSelfie and finishes this activity. Any other beacon shows a still-searching message and
 * reveals the cancel button.
 */
package com.dalnozo.chime.chimesite.view.Punches

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Beacons.BeaconModel
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.view.Punches.Beacon.BeaconActivityBase

class PunchLocateBeacon : BeaconActivityBase() {

    /***
     * Gets the punch items from the previous Intent
     */
    lateinit var punch: Punch

    /**
     * The getter always returns false and assignments are ignored, so the base class is never told
     * to stop at the first beacon found.
     */
    override var stopSearchOnFirstBeacon: Boolean
        get() = false
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so punch is already set when the base-class setup runs.
        punch = (intent.getSerializableExtra("punch") as Punch)
        super.onCreate(savedInstanceState)
    }

    override fun OnActionButtonPressed() {}
    override fun OnBeaconFound(foundBeacon: BeaconModel) {
        super.OnBeaconFound(foundBeacon)

        // A beacon counts only when its regarding entity id equals the punch's projectId.
        if(punch.projectId == foundBeacon.regardingEntityReference?.id!!){

            findViewById<TextView>(R.id.tv_title).text = "Beacon Found"
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_clocking).visibility = View.GONE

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

        }else{
            runOnUiThread {
                findViewById<TextView>(R.id.tv_title).text = "This beacon found is not linked to this project - still searching"
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_clocking).visibility = View.GONE
            }
        }
    }
}
