package com.dalnozo.chime.chimesite.view.ClockingLog

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.Main.Main
import org.robolectric.shadows.ShadowDialog

// Helpers of the clocking log, who's on site and financial report tests.

/** The rows of a list, all laid out on a tall screen. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    return (0 until childCount).map { getChildAt(it) }
}

/** The visible, non-blank texts of a view and its children; icon glyphs (private use area) are left out. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() && it.none { c -> c in '\uE000'..'\uF8FF' } })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The first row showing [text]. */
fun RecyclerView.row(text: String): View = rows().first { text in texts(it) }

/** Taps the dashboard tile named [tile]. */
fun AppHost.tapTile(main: Main, tile: String) {
    main.findViewById<RecyclerView>(R.id.rv_vertical).row(tile).performClick()
    settle()
}

/** Taps the choice named [choice] of the dialog shown last. */
fun AppHost.choose(choice: String) {
    ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_vertical).row(choice).performClick()
    settle()
}

/** Answers the date picker the screen has shown with that day of December 2026. */
fun AppHost.pickDecember(day: Int) {
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    picker.updateDate(2026, 11, day)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    settle()
}
