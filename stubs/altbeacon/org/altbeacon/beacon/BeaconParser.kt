// Stand-in for AltBeacon's org.altbeacon.beacon.BeaconParser (not served by any registry): keeps the
// beacon layout it is given; nothing is parsed without a radio.
package org.altbeacon.beacon

class BeaconParser {

    var layout: String? = null
        private set

    fun setBeaconLayout(beaconLayout: String): BeaconParser {
        layout = beaconLayout
        return this
    }
}
