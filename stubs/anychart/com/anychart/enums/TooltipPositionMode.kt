// Stand-in for AnyChart's com.anychart.enums.TooltipPositionMode (not served by any registry): the values the app uses.
package com.anychart.enums

enum class TooltipPositionMode {
    POINT
}
