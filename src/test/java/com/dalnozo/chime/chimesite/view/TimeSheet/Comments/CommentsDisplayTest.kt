/*
 * Walks a timesheet's comments screen: opening it from the week's comment count, checking the
 * listed comments and their authors' pictures, then adding a blank comment and a real one. The
 * fake server's comments list shows what was posted. The new comment is looked for after the
 * screen is reopened from TimesheetView.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.Comments

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.TimeSheet.expect
import com.dalnozo.chime.chimesite.view.TimeSheet.find
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.TimesheetView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommentsDisplayTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun showsTheWeeksCommentsRefusesAnEmptyOneAndPostsANewOne() {
        host.signIn()
        // The authors' pictures are answered a second late, after the list is drawn.
        host.alterAnswers { if ("ProfilePicture" in it) setBodyDelay(1, TimeUnit.SECONDS) }
        // The week id p-sam.2026.50 opens that timesheet week directly.
        host.start(Intent(host.app, TimesheetView::class.java).putExtra("selectedTimesheetWeekId", "p-sam.2026.50"))
        // The "2" is the comment count shown on the timesheet, and tapping it opens the comments.
        host.tap("2")
        val comments = host.waitFor(CommentsDisplay::class.java)
        host.expect("Alex Turner", "Dec 11 at 4:05pm", "Left early on Saturday, agreed with the site office.", "Jo Evans", "Dec 12 at 8:30am")
        val list = comments.findViewById<RecyclerView>(R.id.recyclerView)
        // Both of the first two rows must end with a bitmap in profilePicture; since the pictures
        // arrive a second late, this holds only once the late images reach rows already drawn, and
        // a row not yet present counts as not loaded.
        assertTrue(host.waitUntil { (0..1).all { (list.getChildAt(it)?.findViewById<ImageView>(R.id.profilePicture)?.drawable as? BitmapDrawable)?.bitmap != null } })

        val box = comments.findViewById<EditText>(R.id.commentBox)
        // Text of spaces only counts as no comment: a toast is shown and the server still holds
        // its 2 comments.
        box.setText("  ")
        comments.findViewById<ImageView>(R.id.addButton).performClick()
        assertEquals("You need to add a comment first.", ShadowToast.getTextOfLatestToast())
        assertEquals(2, host.api.list("comments").size())

        box.setText("Saturday hours checked")
        comments.findViewById<ImageView>(R.id.addButton).performClick()
        // Posting a real comment returns to the timesheet; reopening the comments shows whether
        // the new one is listed.
        host.waitFor(TimesheetView::class.java)
        host.tap("2")
        host.waitFor(CommentsDisplay::class.java)
        host.find { it is TextView && it.text.toString() == "Saturday hours checked" }
    }
}
