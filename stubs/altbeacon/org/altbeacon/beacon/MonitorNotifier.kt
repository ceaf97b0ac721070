// Stand-in for AltBeacon's org.altbeacon.beacon.MonitorNotifier (not served by any registry): hears
// when a monitored region is entered or left.
package org.altbeacon.beacon

interface MonitorNotifier {
    fun didEnterRegion(region: Region?)
    fun didExitRegion(region: Region?)
    fun didDetermineStateForRegion(state: Int, region: Region?)
}
