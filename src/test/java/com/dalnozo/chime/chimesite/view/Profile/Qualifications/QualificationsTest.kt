/*
 * Checks document sets against the test server: listing sets, viewing a document's images, adding
 * camera pictures with an expiry and submitting them, and showing a picture that arrives late.
 * openSet and addTwoPictures chain the shared path from sign-in through the Documents tile to a
 * set, and then to a document's add-picture screen. The server's documentSetDocuments list is read
 * back to confirm submissions, and spinning catches a progress dialog left showing.
 */
package com.dalnozo.chime.chimesite.view.Profile.Qualifications

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.ProgressFragment
import com.dalnozo.chime.chimesite.view.Profile.answerAfterDrawing
import com.dalnozo.chime.chimesite.view.Profile.openOwnDetails
import com.dalnozo.chime.chimesite.view.Profile.rows
import com.dalnozo.chime.chimesite.view.Profile.tapTile
import com.dalnozo.chime.chimesite.view.Profile.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QualificationsTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * Looks through every dialog shown so far for a ProgressFragment still on screen.
     */
    private fun spinning() = ShadowDialog.getShownDialogs().filterIsInstance<ProgressFragment>().any { it.isShowing }

    private fun document(id: String) = host.api.list("documentSetDocuments").map { it.asJsonObject }.first { it.get("id").asString == id }

    /** Signs in, opens Documents from the own details and the set in row [set]. */
    private fun openSet(set: Int): ViewQualification {
        host.openOwnDetails()
        host.tapTile("Documents")
        host.rows(2, host.waitFor(QualificationList::class.java))[set].performClick()
        host.settle()
        return host.waitFor(ViewQualification::class.java)
    }

    /** Opens the document in [row] for adding pictures, after a camera capture of two. */
    private fun addTwoPictures(row: Int): AddQualificationImage {
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        // Set 1 is the second listed set, and both of its documents start with no pictures.
        host.rows(2, openSet(1))[row].performClick()
        host.settle()
        val add = host.waitFor(AddQualificationImage::class.java)
        // Captures a 5 and a 6 pixel square, each by tapping add and answering the camera request
        // that tap starts.
        for (size in listOf(5, 6)) {
            add.findViewById<View>(R.id.li_addimage).performClick()
            val camera = shadowOf(add).nextStartedActivityForResult
            shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)))
        }
        return add
    }

    @Test
    fun listsTheDocumentSetsWithTheirTickAndOpensOne() {
        host.openOwnDetails()
        host.tapTile("Documents")
        val sets = host.rows(2, host.waitFor(QualificationList::class.java))
        assertEquals(listOf("CSCS Card", "First Aid"), sets.map { it.texts().first() })
        // The tick shows only on the first set, which is complete.
        assertEquals(listOf(View.VISIBLE, View.GONE), sets.map { it.findViewById<View>(R.id.iv_iscomplete).visibility })

        sets[1].performClick()
        host.settle()
        val documents = host.rows(2, host.waitFor(ViewQualification::class.java))
        // Row texts are name, expiry, complete and action; a document with no pictures has an
        // empty expiry, No and Add.
        assertEquals(listOf("First aid certificate", "", "No", "Add"), documents[0].texts())
        assertEquals(listOf("Course notes", "", "No", "Add"), documents[1].texts())
        assertFalse(spinning())
    }

    @Test
    fun downloadsAndShowsADocumentsImages() {
        val document = host.rows(1, openSet(0))[0]
        assertEquals(listOf("CSCS card photo", "2027-05-31T00:00:00", "Yes", "View"), document.texts())
        document.performClick()
        host.settle()
        val images = host.rows(2, host.waitFor(ViewDocumentImages::class.java))
        // The cast fails unless each row's image holds a BitmapDrawable, so both downloads must
        // have been decoded and set.
        images.forEach { assertNotNull((it.findViewById<ImageView>(R.id.iv_image).drawable as BitmapDrawable).bitmap) }
    }

    @Test
    fun addsPicturesRemovesOneSetsTheExpiryAndSubmits() {
        val add = addTwoPictures(0)
        // Removing the first picture leaves one, which the next rows call waits for.
        host.rows(2, add)[0].findViewById<View>(R.id.tv_removeimage).performClick()
        host.rows(1, add)
        add.findViewById<View>(R.id.li_adddate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from zero, so month 2 is shown as 03 once the set is
        // reopened.
        picker.updateDate(2027, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        add.findViewById<View>(R.id.btn_postimages).performClick()

        // Closing the document list and reopening the set loads it again, so the row shows the
        // submitted state.
        host.waitFor(ViewQualification::class.java).finish()
        host.settle()
        host.rows(2, host.waitFor(QualificationList::class.java))[1].performClick()
        host.settle()
        val reopened = host.rows(2, host.waitFor(ViewQualification::class.java))
        assertEquals(listOf("First aid certificate", "2027-03-05T00:00:00", "Yes", "View"), reopened[0].texts())
        // Only one picture reached the server, since the other was removed before submitting.
        assertEquals(1, document("doc-aid").getAsJsonArray("electronicDocumentInfoEntityReferences").size())
    }

    @Test
    fun anExpiryIsAskedOnlyWhereRequiredAndIsNeededToSubmit() {
        val add = addTwoPictures(0)
        // This document needs an expiry, so submitting without one is refused with an alert and
        // the document stays incomplete on the server.
        add.findViewById<View>(R.id.btn_postimages).performClick()
        host.settle()
        assertEquals("You need to add an expiry date for the document", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(spinning())
        assertFalse(add.isFinishing)
        assertFalse(document("doc-aid").get("isComplete").asBoolean)

        add.finish()
        host.settle()
        host.rows(2, host.waitFor(ViewQualification::class.java))[1].performClick()
        host.settle()
        val notes = host.waitFor(AddQualificationImage::class.java)
        // The second document's add screen hides the date row, so no expiry is asked there.
        assertEquals(View.GONE, notes.findViewById<View>(R.id.li_adddate).visibility)
    }

    @Test
    fun anotherPersonsPictureThatArrivesAfterTheScreenIsDrawnIsShown() {
        host.openOwnDetails()
        // Holds the answer for the other person's picture until the screen has drawn, then waits
        // for the image view to get a bitmap.
        val screen = host.answerAfterDrawing("ProfilePicture/p-sam") {
            host.start(Intent(host.app, ViewQualification::class.java).putExtra("id", "ds-sam-cscs").putExtra("userId", "p-sam"))
        }
        host.rows(1, screen)
        assertTrue(host.waitUntil { screen.findViewById<ImageView>(R.id.iv_profileimage).drawable is BitmapDrawable })
    }
}
