/*
 * Scans for beacons through an AltBeacon BeaconManager and passes what it sees to a callback. The
 * constructor registers a beacon layout and this object as the range notifier, then binds to the
 * beacon service with this object as the consumer. Binding and unbinding go through the given
 * context. Ranging results go into the shared foundBeacons list, which is locked on each use
 * because the ranging callback and the Timer thread both use it. FindBeacons clears the list,
 * starts ranging and checks it once a second until a beacon appears or time runs out. StopScanning
 * ends ranging and monitoring.
 */
package com.dalnozo.chime.chimesite.view.Punches.Beacon

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.RemoteException

import com.dalnozo.chime.chimesite.model.AnalyticProperties
import com.dalnozo.chime.chimesite.model.Domain.Beacons.BeaconModel
import com.microsoft.appcenter.analytics.Analytics

import java.util.Timer
import java.util.TimerTask

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

class BeaconFinder(private val context: Context, beaconManager: BeaconManager) : BeaconConsumer, MonitorNotifier,
        RangeNotifier {

    val beaconManager: BeaconManager = beaconManager
    /**
     * Null identifiers let the region match any beacon.
     */
    val region = Region("all-beacons-region", null, null, null)
    private var foundBeacons = ArrayList<BeaconModel>()
    init {
        beaconManager.beaconParsers.add(BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"))
        beaconManager.addRangeNotifier(this)
        beaconManager.bind(this)
    }

    override fun didDetermineStateForRegion(p0: Int, p1: Region?) {
    }

    override fun didEnterRegion(p0: Region?) {
    }

    override fun didExitRegion(p0: Region?) {

    }

    override fun didRangeBeaconsInRegion(rangingResults: Collection<Beacon>?, region: Region?) {
        if (rangingResults != null) {
            synchronized(foundBeacons) {
                for(b in rangingResults){
                    // Drops the first two characters from each identifier's string and joins the
                    // rest; for example, ids "0x12" and "0x34" give "1234". This key is also used
                    // to skip duplicates.
                    val beaconId = b.id1.toString().substring(2) + "" + b.id2.toString().substring(2)
                    if(!this.foundBeacons.any{it.primaryId == beaconId}) {
                        // Only the first sighting of an id is kept, so its distance is not updated
                        // in later ranging cycles.
                        this.foundBeacons.add(BeaconModel(null, beaconId, b.distance.toString(), 30.0, null))
                    }
                }
            }
        }
    }

    fun disableMonitoring(){
        beaconManager.stopMonitoringBeaconsInRegion(region)
    }

    override fun onBeaconServiceConnect() {
    }

    override fun getApplicationContext(): Context {
        return context.applicationContext
    }
    override fun unbindService(connection: ServiceConnection?){
        context.unbindService(connection)
    }
    override fun bindService(intent: Intent?, connection: ServiceConnection?, mode: Int): Boolean {
        return context.bindService(intent, connection, mode)
    }

    /**
     * The callback gets a copy of the found beacons, or null when the search times out.
     */
    fun FindBeacons(searchDurationInSeconds: Int, stopScanningOnFirstBeacon : Boolean = true, callback: (ArrayList<BeaconModel>?) -> Unit) {

        // Records whether this call switched Bluetooth on, so it is turned off again only in that
        // case.
        var disableAfterFind = false

        //Make sure bluetooth is turned on
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!bluetoothAdapter.isEnabled) {
            disableAfterFind = true
            BluetoothAdapter.getDefaultAdapter().enable()
        }

        // Clears the list before ranging starts, so beacons from an earlier search are not
        // reported.
        synchronized(foundBeacons) { this.foundBeacons.clear() }
        try {
            beaconManager.startRangingBeaconsInRegion(region)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        // The first tick runs at once and the rest follow each second. With
        // searchDurationInSeconds 5, the timeout fires on the seventh tick, when the counter is 6,
        // about six seconds in.
        var loopCounter = 0

        val timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {

                // Copies the list under the lock, so the callback works on a list the ranging
                // thread cannot change.
                val snapshot = synchronized(foundBeacons) { ArrayList(foundBeacons) }
                if(snapshot.size > 0){

                    if(disableAfterFind && stopScanningOnFirstBeacon){
                        BluetoothAdapter.getDefaultAdapter().disable()
                    }

                    // When stopScanningOnFirstBeacon is false, the callback receives the growing
                    // list on every tick. Scanning continues until the timeout, which still ends
                    // with a null callback.
                    if(stopScanningOnFirstBeacon){
                        StopScanning()
                        callback(snapshot)
                        timer.cancel()
                        return
                    }else{
                        callback(snapshot)
                    }
                }

                if(loopCounter > searchDurationInSeconds){

                    if(disableAfterFind){
                        BluetoothAdapter.getDefaultAdapter().disable()
                    }

                    StopScanning()
                    timer.cancel()


                    callback(null)
                    return
                }else{
                    loopCounter++
                }
            }
        }, 0, 1000)
    }

    /**
     * Runs on the Timer thread when FindBeacons stops itself, and it also stops region monitoring.
     */
    fun StopScanning(){
        Analytics.trackEvent("Beacon Stopped Scanning", AnalyticProperties(context = context).genericProperties)
        try {
            beaconManager.stopRangingBeaconsInRegion(region)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        disableMonitoring()
    }
}
