// Stand-in for AnyChart's com.anychart.AnyChart (not served by any registry): factories of the chart
// objects the app builds. The charts only keep what they are given; nothing is rendered.
package com.anychart

import com.anychart.charts.Cartesian
import com.anychart.charts.Pie

object AnyChart {

    @JvmStatic
    fun column(): Cartesian = Cartesian()

    @JvmStatic
    fun pie(): Pie = Pie()
}
