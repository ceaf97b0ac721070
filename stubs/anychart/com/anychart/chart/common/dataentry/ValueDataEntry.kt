// Stand-in for AnyChart's com.anychart.chart.common.dataentry.ValueDataEntry (not served by any
// registry): a point with an x (category or number) and a value.
package com.anychart.chart.common.dataentry

class ValueDataEntry : DataEntry {

    constructor(x: String, value: Number) {
        setValue("x", x)
        setValue("value", value)
    }

    constructor(x: Number, value: Number) {
        setValue("x", x)
        setValue("value", value)
    }
}
