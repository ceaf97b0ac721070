// Stand-in for AnyChart's com.anychart.enums.Anchor (not served by any registry): the values the app uses.
package com.anychart.enums

enum class Anchor {
    CENTER_BOTTOM
}
