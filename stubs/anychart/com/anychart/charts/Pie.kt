// Stand-in for AnyChart's com.anychart.charts.Pie (not served by any registry): a pie (donut) chart
// that keeps its data and settings.
package com.anychart.charts

import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.core.Chart
import com.anychart.core.ui.Credits
import com.anychart.core.ui.Labels
import com.anychart.core.ui.Legend
import com.anychart.core.ui.Palette

class Pie : Chart() {

    val entries: MutableList<DataEntry> = ArrayList()
    var innerRadiusValue: Number = 0
        private set
    private val labels = Labels()
    private val palette = Palette()
    private val legend = Legend()
    private val credits = Credits()

    fun data(data: List<DataEntry>) {
        entries.clear()
        entries.addAll(data)
    }

    fun innerRadius(radius: Number): Pie {
        innerRadiusValue = radius
        return this
    }

    fun labels(): Labels = labels

    fun palette(): Palette = palette

    fun legend(): Legend = legend

    fun credits(): Credits = credits
}
