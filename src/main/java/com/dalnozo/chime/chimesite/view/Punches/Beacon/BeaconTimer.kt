/*
 * Measures wall-clock time since startTimer, as raw milliseconds or as seconds to one decimal.
 */
package com.dalnozo.chime.chimesite.view.Punches.Beacon

class BeaconTimer {

    private var startTime:Double = 0.toDouble()


    public fun startTimer() {
        startTime = System.currentTimeMillis().toDouble()
    }

    public fun stopTimer() : String {
        return (System.currentTimeMillis() - startTime).toString()
    }

    public fun getPrettyTime() : String {
        // For example, 2345 ms elapsed yields "2.3".
        return String.format("%.1f", (System.currentTimeMillis() - startTime) / 1000)
    }

}
