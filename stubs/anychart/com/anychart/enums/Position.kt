// Stand-in for AnyChart's com.anychart.enums.Position (not served by any registry): the values the app uses.
package com.anychart.enums

enum class Position {
    CENTER_BOTTOM
}
