/*
 * Drives the Task List screen under Robolectric against the mock API served by an AppHost. setUp
 * starts the server and tearDown stops it, so it runs only for one test. openTaskList signs in
 * with a phone and passcode and taps the Task List tile. answerTheQuestion builds on it: it taps
 * the outstanding task and presses one button of the Complete/Delete dialog. Each test then reads
 * the next screen from the host and the server's records through host.api. Together they cover the
 * completed-tasks checkbox, downloading and signing a document, a dropped download, deleting a
 * task and the path without that dialog.
 */
package com.dalnozo.chime.chimesite.view.Profile.Tasks

import android.Manifest
import android.app.AlertDialog
import android.os.Environment
import android.widget.CheckBox
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Task
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.dalnozo.chime.chimesite.view.Profile.openOwnDetails
import com.dalnozo.chime.chimesite.view.Profile.rows
import com.dalnozo.chime.chimesite.view.Profile.tapTile
import com.dalnozo.chime.chimesite.view.Profile.texts
import com.dalnozo.chime.chimesite.view.TaskTypes.DocumentPdfViewer
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class TaskListTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * The default phone and passcode sign in the user whose tasks the tests below expect. waitFor
     * hands back the TaskList instance so callers can query its views.
     */
    private fun openTaskList(phone: String = "07700900001", passcode: String = "1111"): TaskList {
        host.openOwnDetails(phone, passcode)
        host.tapTile("Task List")
        return host.waitFor(TaskList::class.java)
    }

    /** Taps the only outstanding task and answers the Complete or Delete question with [button]. */
    private fun answerTheQuestion(button: Int) {
        // rows is asked for one row and the first is tapped; that tap is what raises the dialog
        // checked next.
        host.rows(1, openTaskList())[0].performClick()
        val question = ShadowAlertDialog.getLatestAlertDialog()
        // The message is compared exactly, so any change to the dialog text must be copied here.
        assertEquals("Would you like to delete this task from the site? or would you like to compelete the PDF?", shadowOf(question).message)
        question.getButton(button).performClick()
        // settle lets the work started by the button run before the caller looks at the result.
        host.settle()
    }

    @Test
    fun listsTheOutstandingTasksAndTheCompletedOnesWhenTicked() {
        val list = openTaskList()
        assertEquals(listOf("Working at height", "Toolbox talk"), host.rows(1, list)[0].texts())
        // Ticking the box swaps the rows to completed tasks and unticking restores the outstanding
        // ones, so the same rows call reads different text each time.
        list.findViewById<CheckBox>(R.id.cb_completed).performClick()
        assertEquals(listOf("Site induction", "RAMS"), host.rows(1, list)[0].texts())
        list.findViewById<CheckBox>(R.id.cb_completed).performClick()
        assertEquals(listOf("Working at height", "Toolbox talk"), host.rows(1, list)[0].texts())
    }

    @Test
    fun tickingCompletedBeforeTheTasksArriveShowsTheCompletedOnes() {
        // The task list answer is held back one second, so the box is ticked while the list is
        // still loading. The later answer must still show completed tasks, not outstanding ones.
        host.alterAnswers { if ("/task/list/" in it) setBodyDelay(1, java.util.concurrent.TimeUnit.SECONDS) }
        val list = openTaskList()
        list.findViewById<CheckBox>(R.id.cb_completed).performClick()
        assertEquals(listOf("Site induction", "RAMS"), host.rows(1, list)[0].texts())
    }

    @Test
    fun completeOpensTheToolboxTalkDocumentForSigning() {
        // The log is cleared first, so PDFView entries checked below come only from this test's
        // viewer.
        ShadowLog.clear()
        // Storage write permission is granted because the document is saved under external
        // storage.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        answerTheQuestion(AlertDialog.BUTTON_POSITIVE)
        val viewer = host.waitFor(DocumentPdfViewer::class.java)
        assertEquals("t-1", (viewer.intent.getSerializableExtra("task") as Task).id)
        assertTrue(viewer.intent.getBooleanExtra("isSignTask", false))

        // The served file record is found by id, and its base64 data field is decoded and compared
        // byte for byte with the file written on disk.
        val pdf = File(Environment.getExternalStorageDirectory(), "ChimeDocuments/f-tt-height.pdf")
        val served = host.api.list("documentFiles").map { it.asJsonObject }.first { it.get("id").asString == "f-tt-height" }
        // Waits for both a non-empty file and a PDFView log entry, so the bytes are compared only
        // after the viewer has been handed the file.
        assertTrue(host.waitUntil { pdf.length() > 0 && ShadowLog.getLogsForTag("PDFView").isNotEmpty() })
        assertArrayEquals(Base64.getDecoder().decode(served.get("data").asString), pdf.readBytes())
        // The served viewer was handed the file; its native pdfium renderer can't load under Robolectric.
        assertTrue(ShadowLog.getLogsForTag("PDFView").any { it.throwable is UnsatisfiedLinkError })
    }

    @Test
    fun aDocumentDownloadCutShortShowsTheErrorAndNoDocument() {
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Only document download requests lose their connection partway through the body; every
        // other call answers normally.
        host.alterAnswers { if ("/DocumentManagement/File/Download/" in it) socketPolicy = okhttp3.mockwebserver.SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY }
        ShadowLog.clear()
        answerTheQuestion(AlertDialog.BUTTON_POSITIVE)
        host.waitFor(com.dalnozo.chime.chimesite.controllers.ErrorHandling.ErrorDisplay::class.java)
        // With no PDFView log entry, the viewer never received a document.
        assertTrue(ShadowLog.getLogsForTag("PDFView").isEmpty())
    }

    @Test
    fun deleteCancelsTheTaskAndClosesTheList() {
        // The negative button is Delete: the list closes back to ContactDetailsView and the server
        // no longer holds t-1.
        answerTheQuestion(AlertDialog.BUTTON_NEGATIVE)
        host.waitFor(ContactDetailsView::class.java)
        assertNull(host.api.list("tasks").map { it.asJsonObject }.firstOrNull { it.get("id").asString == "t-1" })
    }

    @Test
    fun withoutTheDeletePermissionATalkOpensAtOnceAndOtherTasksDoNothing() {
        // A toolbox talk task t-9 for p-sam is added to the server before sign-in, so it appears
        // as the second row.
        host.api.list("tasks").add(JsonParser.parseString("""{"id": "t-9", "name": "Ladders", "taskDescription": "Toolbox talk",
            "regardingEntityName": "Ladders", "regardingEntityId": "tt-ladders", "regardingEntityType": "ToolboxTalkSubject",
            "assignedToId": "p-sam", "isComplete": false}"""))
        // Signs in as the second user, whose list has two rows. Neither tap is met by the
        // Complete/Delete dialog.
        val rows = host.rows(2, openTaskList("07700900002", "2222"))
        rows[0].performClick()                          // "Manual handling", regarding a contact
        host.settle()
        // After the first tap settles, the top screen must not be the PDF viewer.
        assertFalse(host.top is DocumentPdfViewer)
        rows[1].performClick()
        host.settle()
        // The toolbox talk row opens the viewer directly with task t-9.
        assertEquals("t-9", (host.waitFor(DocumentPdfViewer::class.java).intent.getSerializableExtra("task") as Task).id)
    }
}
