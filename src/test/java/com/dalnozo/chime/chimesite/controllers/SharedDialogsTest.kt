/*
 * Tests two dialogs of UIViewController on a bare Activity, with no server. The success animation
 * dialog cannot be cancelled, runs its callback and closes once the main looper has been advanced
 * ten seconds. The large-image dialog shows the given drawable until its exit icon is tapped.
 */
package com.dalnozo.chime.chimesite.controllers

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.dalnozo.chime.chimesite.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SharedDialogsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun successAnimationRunsTheCallbackWhenItEnds() {
        var called = false
        UIViewController(activity).showSuccessDialog(activity) { called = true }
        val dialog = ShadowDialog.getLatestDialog() as SuccessFragment
        assertTrue(dialog.isShowing && !shadowOf(dialog).isCancelable && !called)
        // Advancing the paused main looper's clock runs the animation's delayed work without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(called)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun largeImageShowsTheImageUntilClosed() {
        // assertSame later requires this very drawable object in the ImageView, not an equal one.
        val image = ColorDrawable(0xff203059.toInt())
        UIViewController(activity).showLargeImage(image)
        val dialog = ShadowDialog.getLatestDialog() as LargeImageFragment
        assertSame(image, dialog.findViewById<ImageView>(R.id.pv_image).drawable)
        dialog.findViewById<View>(R.id.iv_exit).performClick()
        assertFalse(dialog.isShowing)
    }
}
