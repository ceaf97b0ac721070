// Stand-in for AnyChart's com.anychart.core.ui.ChartCredits (not served by any registry): shown or hidden.
package com.anychart.core.ui

class Credits {

    var isEnabled: Boolean = true
        private set

    fun enabled(enabled: Boolean): Credits { isEnabled = enabled; return this }
}
