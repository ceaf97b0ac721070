// Stand-in for AnyChart's com.anychart.AnyChartView (not served by any registry): a plain FrameLayout
// that keeps the chart it is given. Any licence key is treated as unlicensed.
package com.anychart

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.anychart.core.Chart

class AnyChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var shownChart: Chart? = null

    /** The chart last given to setChart. */
    val chart: Chart? get() = shownChart

    /** Always false: the stand-in accepts no licence key. */
    val isLicensed: Boolean = false

    fun setChart(chart: Chart) {
        shownChart = chart
    }

    /** Any key leaves the view unlicensed. */
    fun setLicenceKey(key: String) {
    }
}
