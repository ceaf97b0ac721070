// Stand-in for AnyChart's com.anychart.core.cartesian.series.Column (not served by any registry): one
// column series with its data and tooltip.
package com.anychart.core.cartesian.series

import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.core.ui.Tooltip

class Column(data: List<DataEntry>) {

    val data: List<DataEntry> = ArrayList(data)
    private val tooltip = Tooltip()

    fun tooltip(): Tooltip = tooltip
}
