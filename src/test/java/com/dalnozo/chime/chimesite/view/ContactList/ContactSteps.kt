package com.dalnozo.chime.chimesite.view.ContactList

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Steps the contacts tests share: sign in from the launcher, tap rows and tiles, let dialogs play. */
object ContactSteps {
    /** The texts of every row of the list, each row's texts joined with " | ". */
    fun rows(list: RecyclerView): List<String> {
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.itemCount).map { texts(holder(list, it).itemView).joinToString(" | ") }
    }

    /** Binds the row showing [text] as the list's adapter does and taps it (or the view in it with [id]). */
    fun tapRow(list: RecyclerView, text: String, id: Int = 0) {
        val adapter = list.adapter!!
        val row = (0 until adapter.itemCount).map { holder(list, it).itemView }.first { text in texts(it) }
        var target: View = if (id != 0) row.findViewById(id) else find(row) { it is TextView && it.text.toString() == text }!!
        while (!target.hasOnClickListeners() && target !== row) target = target.parent as View
        target.performClick()
    }

    /** The view of [host]'s front screen list [R.id.rv_vertical] once it shows rows. */
    fun listOf(host: AppHost, activity: Activity = host.top!!): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.rv_vertical)
        check(host.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }) { "${activity.javaClass.simpleName} shows no rows" }
        return list
    }

    /** Taps the dashboard tile (or the row of the latest choice dialog) named [text]. */
    fun tapTile(host: AppHost, text: String, activity: Activity = host.top!!) = tapRow(listOf(host, activity), text)

    fun tapChoice(text: String) = tapRow(latestDialog().findViewById(R.id.rv_vertical), text)

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Lets the clock run so animations end (the success dialog calls back when its tick ends). */
    fun playAnimations(host: AppHost, until: () -> Boolean): Boolean = host.waitUntil(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        until()
    }

    /** The next intent the app started, without starting it. */
    fun nextStarted(host: AppHost): Intent? = shadowOf(host.app).nextStartedActivity

    private fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder
    }

    private fun texts(v: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(v)
        return out
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
