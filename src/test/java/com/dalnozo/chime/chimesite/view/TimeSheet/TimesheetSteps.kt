package com.dalnozo.chime.chimesite.view.TimeSheet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import org.robolectric.shadows.ShadowDialog

/** Lays out the lists under [root] and returns the first view that [matches], waiting for it. */
fun AppHost.find(root: () -> View = { top!!.window.decorView }, matches: (View) -> Boolean): View {
    fun walk(v: View): View? {
        if (v is RecyclerView) { v.measure(1080, 1920); v.layout(0, 0, 1080, 1920) }
        if (v.isShown && matches(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
        return null
    }
    var view: View? = null
    check(waitUntil { walk(root()).also { view = it } != null }) { "Not on the screen; it shows ${texts()}" }
    return view!!
}

/** Taps the row (or view) that shows [text]. */
fun AppHost.tap(text: String, root: () -> View = { top!!.window.decorView }) {
    var target = find(root) { it is TextView && it.text.toString() == text }
    while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
    target.performClick()
    settle()
}

/** Taps the tile [tile], then the choice [choice] of the dialog it opens. */
fun AppHost.choose(tile: String, choice: String) {
    tap(tile)
    tap(choice) { ShadowDialog.getLatestDialog().window!!.decorView }
}

/** Waits until the screen shows all of [texts]. */
fun AppHost.expect(vararg texts: String) = check(waitUntil { texts().containsAll(texts.toList()) }) {
    "Expected ${texts.toList() - texts().toSet()} on the screen; it shows ${texts()}"
}
