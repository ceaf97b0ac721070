// Stand-in for AnyChart's com.anychart.core.ui.Tooltip (not served by any registry): keeps its settings;
// each setter returns the tooltip for chaining.
package com.anychart.core.ui

import com.anychart.enums.Anchor
import com.anychart.enums.Position
import com.anychart.enums.TooltipPositionMode

/**
 * Unlike AnyChart, where these settings change the tooltip shown over the chart, each setter here
 * only stores its argument in the matching property.
 */
class Tooltip {

    var titleFormatText: String? = null
        private set
    var formatText: String? = null
        private set
    var positionValue: Position? = null
        private set
    var anchorValue: Anchor? = null
        private set
    var positionModeValue: TooltipPositionMode? = null
        private set
    var offsetXValue: Double = 0.0
        private set
    var offsetYValue: Double = 0.0
        private set

    fun titleFormat(format: String): Tooltip { titleFormatText = format; return this }

    fun format(format: String): Tooltip { formatText = format; return this }

    fun position(position: Position): Tooltip { positionValue = position; return this }

    fun anchor(anchor: Anchor): Tooltip { anchorValue = anchor; return this }

    fun positionMode(mode: TooltipPositionMode): Tooltip { positionModeValue = mode; return this }

    fun offsetX(offset: Double): Tooltip { offsetXValue = offset; return this }

    fun offsetY(offset: Double): Tooltip { offsetYValue = offset; return this }
}
