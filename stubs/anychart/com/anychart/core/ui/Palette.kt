// Stand-in for AnyChart's com.anychart.palettes.RangeColors (not served by any registry): keeps the
// colours a chart's points take in turn.
package com.anychart.core.ui

class Palette {

    val colours: MutableList<String> = ArrayList()

    fun items(colours: Array<String>, unused: String): Palette {
        this.colours.clear()
        this.colours.addAll(colours)
        return this
    }
}
