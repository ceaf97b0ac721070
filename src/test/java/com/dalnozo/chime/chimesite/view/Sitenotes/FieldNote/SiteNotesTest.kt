package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.LargeImageFragment
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.google.gson.Gson
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.List.SitenoteList
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.View.SitenoteView
import com.dalnozo.chime.chimesite.view.TimeSheet.expect
import com.dalnozo.chime.chimesite.view.TimeSheet.find
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class SiteNotesTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    private fun millLaneNotes(): SitenoteList {
        host.signIn()
        // As a site's "View Site Notes" tile opens it (ProjectDetailsModel), with the site as "project".
        val site = Gson().fromJson(host.api.site("s-mill"), Project::class.java)
        host.start(Intent(host.app, SitenoteList::class.java).putExtra("project", site))
        return host.waitFor(SitenoteList::class.java)
    }

    @Test
    fun viewSiteNotesListsThePickedSitesNotesWithAuthorAndDate() {
        millLaneNotes()
        host.expect("Alex Turner", "Scaffold tag missing on east elevation", "Sam Patel", "Skip collected")
        assertTrue(host.texts().any { it.startsWith("Dec 10 at 9:30") })
        assertFalse(host.texts().contains("Crane inspection booked"))
    }

    @Test
    fun aNoteOpensWithItsTextSiteAndDownloadedPhotosAndATapEnlargesOne() {
        millLaneNotes()
        host.tap("Scaffold tag missing on east elevation")
        val view = host.waitFor(SitenoteView::class.java)
        host.expect("Scaffold tag missing on east elevation", "Mill Lane Flats", "Photo: 1", "Photo: 2")
        // The note (with its photos' folder references) must pass through Android's marshalling of the extra.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(view.intent.getSerializableExtra("fieldnote"))
        val photo = host.find { it.id == R.id.iv_photo } as ImageView
        assertTrue(host.waitUntil { photo.drawable != null })
        (photo.parent as View).performClick()
        host.settle()
        assertTrue(ShadowDialog.getLatestDialog() is LargeImageFragment)
    }
}
