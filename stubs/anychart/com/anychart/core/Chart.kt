// Stand-in for AnyChart's com.anychart.core.Chart (not served by any registry): what AnyChartView shows.
package com.anychart.core

abstract class Chart
