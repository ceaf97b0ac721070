/*
 * Tests site notes: listing a site's notes, opening one with its photos, keeping a note whose post
 * fails, and adding a note with a camera photo and a gallery photo. millLaneNotes signs in and
 * opens the list directly for one site, built from the server's JSON. The add test instead goes
 * through the dashboard and the site picker. addImage picks an entry in the Add Image dialog and
 * answers the picture request it starts. The last test then finds the new note in the list,
 * reached again through the dashboard.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.ErrorDisplay
import com.dalnozo.chime.chimesite.controllers.LargeImageFragment
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.google.gson.Gson
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListActivity
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add.SitenoteAdd
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.List.SitenoteList
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.View.SitenoteView
import com.dalnozo.chime.chimesite.view.TimeSheet.choose
import com.dalnozo.chime.chimesite.view.TimeSheet.expect
import com.dalnozo.chime.chimesite.view.TimeSheet.find
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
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
        // Only the start of the date label is checked.
        assertTrue(host.texts().any { it.startsWith("Dec 10 at 9:30") })
        // This text must not show among the picked site's notes.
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
        // Waits for the downloaded photo to get a drawable before the tap on its parent view opens
        // it large.
        assertTrue(host.waitUntil { photo.drawable != null })
        (photo.parent as View).performClick()
        host.settle()
        // The enlarged photo shows as a LargeImageFragment dialog.
        assertTrue(ShadowDialog.getLatestDialog() is LargeImageFragment)
    }

    @Test
    fun aNoteWhosePostFailsShowsTheErrorAndStaysToBeSentAgain() {
        host.signIn()
        val add = host.start(Intent(host.app, SitenoteAdd::class.java).putExtra("project", Gson().fromJson(host.api.site("s-mill"), Project::class.java)))
        add.findViewById<EditText>(R.id.et_desctext).setText("Trench left open by the gate")
        // With the server shut down the post fails, so the screen must stay open with the typed
        // text intact.
        host.api.server.shutdown()
        host.tap("Add Note")
        host.waitFor(ErrorDisplay::class.java)
        assertFalse(add.isFinishing)
        assertEquals("Trench left open by the gate", add.findViewById<EditText>(R.id.et_desctext).text.toString())
    }

    /** Picks [choice] in the Add Image dialog and answers the picture request it starts with [data]. */
    private fun addImage(add: SitenoteAdd, choice: Int, action: String, data: Intent) {
        host.tap("Add Image")
        // choice indexes the dialog's items; the callers use 1 for the camera and 0 for the
        // gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice)
        val started = shadowOf(add).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        // Answers the request as the picture app would, with RESULT_OK and the given data.
        shadowOf(add).receiveResult(started.intent, Activity.RESULT_OK, data)
        host.settle()
    }

    @Test
    fun aNoteWithACameraAndAGalleryPhotoLessTheRemovedOneIsPostedAndListed() {
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        host.signIn()
        host.choose("Site Notes", "Add Site Note")
        host.waitFor(ProjectListActivity::class.java)
        host.tap("Mill Lane Flats")
        val add = host.waitFor(SitenoteAdd::class.java)
        host.tap("Add Note")
        // With no description the first press is refused, before any photo is added.
        assertEquals("You need to add a description", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // A 9-wide camera bitmap, so the width checked on the upload later can only belong to this
        // photo.
        addImage(add, 1, MediaStore.ACTION_IMAGE_CAPTURE, Intent().putExtra("data", Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)))
        val uri = Uri.parse("content://media/external/images/media/7")
        // A 3 by 3 blue PNG registered under the content URI serves as the gallery image, read
        // through the content resolver.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(host.app.contentResolver).registerInputStream(uri, png.inputStream())
        addImage(add, 0, Intent.ACTION_PICK, Intent().setData(uri))
        host.expect("Photo: 1", "Photo: 2")
        // Adapter position 1 holds the second photo, the gallery one, so its remove link drops
        // Photo: 2.
        add.findViewById<RecyclerView>(R.id.rv_horizontal).findViewHolderForAdapterPosition(1)!!.itemView
                .findViewById<View>(R.id.tv_removeimage).performClick()
        host.settle()
        assertFalse(host.texts().contains("Photo: 2"))
        add.findViewById<EditText>(R.id.et_desctext).setText("Trench left open by the gate")
        // Counted before posting, so the wait looks for exactly one new note.
        val notes = host.api.list("fieldNotes").size()
        host.tap("Add Note")
        assertTrue(host.waitUntil { host.api.list("fieldNotes").size() == notes + 1 })
        assertTrue(host.waitUntil { host.advance(1); add.isFinishing })
        // Decodes the Base64 data of the last stored photo; a width of 9 shows the camera bitmap
        // was uploaded, not the removed 3-wide one.
        val photo = java.util.Base64.getDecoder().decode(host.api.list("fieldNotePhotos").last().asJsonObject.get("data").asString)
        assertEquals(9, BitmapFactory.decodeByteArray(photo, 0, photo.size).width)

        // The finished add screen leaves Main at the front, and the view path is followed from
        // there.
        host.waitFor(Main::class.java)
        host.choose("Site Notes", "IView Site Notes")   // the tenant's string table spells it so
        host.waitFor(ProjectListActivity::class.java)
        host.tap("Mill Lane Flats")
        host.waitFor(SitenoteList::class.java)
        // find locates the new note's text in the list.
        host.find { it is android.widget.TextView && it.text.toString() == "Trench left open by the gate" }
    }
}
