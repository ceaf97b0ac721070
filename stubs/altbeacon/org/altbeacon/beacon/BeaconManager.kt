// Stand-in for AltBeacon's org.altbeacon.beacon.BeaconManager (not served by any registry).
// There is no Bluetooth radio behind it: the beacons that ranging reports are the ones handed to
// deliverBeacons, the stand-in's feed for tests and runs.
package org.altbeacon.beacon

import android.content.Context
import android.os.RemoteException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class BeaconManager private constructor(val context: Context) {

    /** Layouts of the beacon formats to recognise; the stand-in only keeps them. */
    val beaconParsers: MutableList<BeaconParser> = CopyOnWriteArrayList()

    private val consumers = CopyOnWriteArraySet<BeaconConsumer>()
    private val rangeNotifiers = CopyOnWriteArraySet<RangeNotifier>()
    private val rangedRegions = CopyOnWriteArraySet<Region>()

    /** Binds a consumer; with no service to start, it is told at once that the service is connected. */
    fun bind(consumer: BeaconConsumer) {
        if (consumers.add(consumer)) {
            consumer.onBeaconServiceConnect()
        }
    }

    fun unbind(consumer: BeaconConsumer) {
        consumers.remove(consumer)
    }

    fun addRangeNotifier(notifier: RangeNotifier) {
        rangeNotifiers.add(notifier)
    }

    fun removeRangeNotifier(notifier: RangeNotifier) {
        rangeNotifiers.remove(notifier)
    }

    @Throws(RemoteException::class)
    fun startRangingBeaconsInRegion(region: Region) {
        rangedRegions.add(region)
    }

    @Throws(RemoteException::class)
    fun stopRangingBeaconsInRegion(region: Region) {
        rangedRegions.remove(region)
    }

    /** Nothing is monitored without a radio, so there is nothing to stop. */
    @Throws(RemoteException::class)
    fun stopMonitoringBeaconsInRegion(region: Region) {
    }

    /**
     * The stand-in's feed: reports [beacons] as seen in [region]. While that region is being ranged,
     * every range notifier receives the beacons that match the region, on the calling thread.
     * Returns whether the beacons were delivered (false when the region is not being ranged).
     */
    fun deliverBeacons(region: Region, beacons: Collection<Beacon>): Boolean {
        val ranged = rangedRegions.firstOrNull { it == region } ?: return false
        val matching = beacons.filter { ranged.matchesBeacon(it) }
        for (notifier in rangeNotifiers) {
            notifier.didRangeBeaconsInRegion(ArrayList(matching), ranged)
        }
        return true
    }

    companion object {
        private var instance: BeaconManager? = null

        /** One manager per application. */
        @JvmStatic
        @Synchronized
        fun getInstanceForApplication(context: Context): BeaconManager {
            return instance ?: BeaconManager(context.applicationContext ?: context).also { instance = it }
        }
    }
}
