// Stand-in for AnyChart's com.anychart.core.utils.Interactivity (not served by any registry): keeps the
// hover mode.
package com.anychart.core.ui

import com.anychart.enums.HoverMode

class Interactivity {

    var hoverModeValue: HoverMode? = null
        private set

    fun hoverMode(mode: HoverMode): Interactivity { hoverModeValue = mode; return this }
}
