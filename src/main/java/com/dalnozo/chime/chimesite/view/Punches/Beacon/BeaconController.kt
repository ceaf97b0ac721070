/*
 * Handles Bluetooth checks for beacon screens and takes its localized dialog texts from the
 * application's current mobile context. enableBluetooth reports that the device has no Bluetooth,
 * or switches the adapter on. It shows each message through the given UIViewController on the
 * activity's UI thread.
 */
package com.dalnozo.chime.chimesite.view.Punches.Beacon

import android.app.Activity
import android.bluetooth.BluetoothAdapter

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Beacons.BeaconModel

import org.altbeacon.beacon.Beacon

class BeaconController (val chimeAndroidApplication: ChimeAndroidApplication){

    private val TAG = "BeaconController"

    /**
     * Looks for a beacon with an empty primary id in the list; always returns null.
     */
    fun isBeaconValid(beaconList : ArrayList<BeaconModel>, beacon: Beacon, isClocking: Boolean, selectedProjectId: String?) : BeaconModel?{
        val foundBeacon = beaconList.find { it.primaryId == "" }

        return null
    }


    /**
     * No dialog appears when Bluetooth is already on. enable() only asks for the switch, so the
     * adapter may still be off when the message shows.
     */
    fun enableBluetooth(activity: Activity, uiViewController: UIViewController){
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter == null) {
            activity.runOnUiThread {
                uiViewController.showDialogWithMessage((chimeAndroidApplication.currentChimeMobileContext).stringManager.getString("bcda6c9f-2f88-4893-93b0-ba3daaa74424", "Your device doesn't support bluetooth so you can't use this feature."))
            }
        } else {
            if (!mBluetoothAdapter.isEnabled) {
                mBluetoothAdapter.enable()

                activity.runOnUiThread {
                    uiViewController.showDialogWithMessage((chimeAndroidApplication.currentChimeMobileContext).stringManager.getString("b0872091-c1ad-4786-8ae0-630b8877b87f", "Your bluetooth has been enabled so you can use this feature."))
                }
            }
        }
    }
}
