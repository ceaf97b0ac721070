// Stand-in for AnyChart's com.anychart.scales.Linear (not served by any registry): a value scale that
// keeps its minimum.
package com.anychart.scales

class Linear {

    var minimumValue: Double? = null
        private set

    fun minimum(value: Double): Linear {
        minimumValue = value
        return this
    }
}
