// Stand-in for AnyChart's axis classes (com.anychart.core.axes, not served by any registry): keeps its
// title and labels.
package com.anychart.core.axes

import com.anychart.core.ui.Labels

class Axis {

    var titleText: String? = null
        private set
    private val labels = Labels()

    fun title(text: String): Axis {
        titleText = text
        return this
    }

    fun labels(): Labels = labels
}
