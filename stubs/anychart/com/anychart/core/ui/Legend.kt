// Stand-in for AnyChart's com.anychart.core.ui.Legend (not served by any registry): shown or hidden.
package com.anychart.core.ui

class Legend {

    var isEnabled: Boolean = true
        private set

    fun enabled(enabled: Boolean): Legend { isEnabled = enabled; return this }
}
