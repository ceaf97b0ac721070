// Stand-in for AltBeacon's org.altbeacon.beacon.BeaconConsumer (not served by any registry): what binds
// to the BeaconManager and hears when its service is connected.
package org.altbeacon.beacon

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

interface BeaconConsumer {
    fun onBeaconServiceConnect()
    fun getApplicationContext(): Context
    fun unbindService(connection: ServiceConnection?)
    fun bindService(intent: Intent?, connection: ServiceConnection?, mode: Int): Boolean
}
