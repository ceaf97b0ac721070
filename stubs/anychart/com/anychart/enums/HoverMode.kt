// Stand-in for AnyChart's com.anychart.enums.HoverMode (not served by any registry): the values the app uses.
package com.anychart.enums

enum class HoverMode {
    BY_X
}
