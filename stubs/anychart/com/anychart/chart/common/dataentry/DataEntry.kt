// Stand-in for AnyChart's com.anychart.chart.common.dataentry.DataEntry (not served by any registry):
// one data point as named values.
package com.anychart.chart.common.dataentry

open class DataEntry {

    private val entryValues = LinkedHashMap<String, Any?>()

    val values: Map<String, Any?> get() = entryValues

    fun setValue(key: String, value: Any?) {
        entryValues[key] = value
    }

    fun getValue(key: String): Any? = entryValues[key]
}
