// Stand-in for AltBeacon's org.altbeacon.beacon.RangeNotifier (not served by any registry): receives
// the beacons ranged in a region.
package org.altbeacon.beacon

interface RangeNotifier {
    fun didRangeBeaconsInRegion(beacons: Collection<Beacon>?, region: Region?)
}
