package com.dalnozo.chime.chimesite.view.Profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Signin.SignIn
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Signs in from the launcher and opens the signed-in person's details from Main's picture. */
fun AppHost.openOwnDetails(phone: String = "07700900001", passcode: String = "1111"): ContactDetailsView {
    launch()
    val signIn = waitFor(SignIn::class.java)
    signIn.findViewById<EditText>(R.id.et_phonenumber).setText(phone)
    signIn.findViewById<EditText>(R.id.et_passcode).setText(passcode)
    signIn.findViewById<View>(R.id.btn_verify).performClick()
    waitFor(Main::class.java, 20)
    quiet()
    top!!.findViewById<View>(R.id.iv_profileimage).performClick()
    return waitFor(ContactDetailsView::class.java)
}

/** Runs the app until no screen has come to the front for [ms] (sign-in may bring Main up twice). */
fun AppHost.quiet(ms: Long = 2000) {
    var last = System.currentTimeMillis()
    val before = onFront
    onFront = { last = System.currentTimeMillis(); before(it) }
    waitUntil(20) { System.currentTimeMillis() - last > ms }
    onFront = before
}

/** The rows of the screen's list, laid out; waits until there are [count] of them. */
fun AppHost.rows(count: Int, activity: Activity = top!!, list: Int = R.id.rv_vertical): List<View> {
    val recycler = activity.findViewById<RecyclerView>(list)
    check(waitUntil { (recycler.adapter?.itemCount ?: -1) == count }) { "expected $count rows, got ${recycler.adapter?.itemCount}" }
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    recycler.layout(0, 0, 1080, 4000)
    return (0 until count).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
}

/** The texts shown in one view and its children. */
fun View.texts(): List<String> = when {
    !isShown && visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Taps the dashboard tile that shows [name]. */
fun AppHost.tapTile(name: String) {
    val recycler = top!!.findViewById<RecyclerView>(R.id.rv_vertical)
    waitUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
    rows(recycler.adapter!!.itemCount).first { name in it.texts() }.performClick()
    settle()
}

/** Opens a screen with [open] while the stand-in holds its answers to paths holding [part]; they go once the screen is drawn. */
fun <T : Activity> AppHost.answerAfterDrawing(part: String, open: () -> T): T {
    val gate = CountDownLatch(1)
    alterAnswers { if (part in it) gate.await(10, TimeUnit.SECONDS) }
    return open().also {
        // Android draws the screen in the next frames: the frame clock moves on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        gate.countDown()
    }
}
