// Stand-in for AnyChart's com.anychart.core.ui.LabelsFactory (not served by any registry): label
// settings of an axis or a pie; each setter returns the labels for chaining.
package com.anychart.core.ui

class Labels {

    var formatText: String? = null
        private set
    var positionText: String? = null
        private set

    fun format(format: String): Labels { formatText = format; return this }

    fun position(position: String): Labels { positionText = position; return this }
}
