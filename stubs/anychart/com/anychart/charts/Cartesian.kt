// Stand-in for AnyChart's com.anychart.charts.Cartesian (not served by any registry): a column chart
// that keeps its title, series, axes and settings.
package com.anychart.charts

import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.core.Chart
import com.anychart.core.axes.Axis
import com.anychart.core.cartesian.series.Column
import com.anychart.core.ui.Interactivity
import com.anychart.core.ui.Tooltip
import com.anychart.scales.Linear

/**
 * Unlike AnyChart, whose setters change the chart drawn in its view, these setters only store
 * values, which can be read back through titleText, animated and series.
 */
class Cartesian : Chart() {

    var titleText: String? = null
        private set
    var animated: Boolean = false
        private set
    val series: MutableList<Column> = ArrayList()
    private val xAxes = HashMap<Int, Axis>()
    private val yAxes = HashMap<Int, Axis>()
    private val yScale = Linear()
    private val tooltip = Tooltip()
    private val interactivity = Interactivity()

    fun title(text: String): Cartesian {
        titleText = text
        return this
    }

    fun column(data: List<DataEntry>): Column = Column(data).also { series.add(it) }

    fun animation(enabled: Boolean): Cartesian {
        animated = enabled
        return this
    }

    fun yScale(): Linear = yScale

    fun xAxis(index: Int): Axis = xAxes.getOrPut(index) { Axis() }

    fun yAxis(index: Int): Axis = yAxes.getOrPut(index) { Axis() }

    fun tooltip(): Tooltip = tooltip

    fun interactivity(): Interactivity = interactivity
}
