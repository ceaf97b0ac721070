/*
 * Drives the toolbox-talk signing flow end to end under Robolectric against the host's fake
 * server, then checks the stored task record. Each test starts the server in setUp and stops it in
 * tearDown, so the task list each test sees is the server's starting data. sign() goes from
 * sign-in to the outstanding list, opens the talk and presses the viewer's add-document button.
 * Each test then works the dialog that opened and polls task t-1 on the server until it is marked
 * complete.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes

import android.Manifest
import android.view.View
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddImageDialog
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddSignatureDialog
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListOutstanding
import com.dalnozo.chime.chimesite.view.TimeSheet.choose
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DocumentPdfViewerTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * Reads task t-1 from the server's task list on every call, so a poll that calls it again sees
     * what the app has posted since; first throws if no task has that id.
     */
    private fun talk() = host.api.list("tasks").map { it.asJsonObject }.first { it.get("id").asString == "t-1" }

    /** Opens Alex's outstanding talk and taps Sign (shown by the viewer on the last pages, which pdfium can't draw here). */
    private fun sign() {
        // Write-storage permission is granted before the viewer opens, so the flow goes on without
        // a permission request.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        host.signIn()
        host.choose("Toolbox Talks", "Outstanding")
        host.waitFor(TaskListOutstanding::class.java)
        host.tap("Working at height")
        host.waitFor(DocumentPdfViewer::class.java).findViewById<View>(R.id.btn_add_document).performClick()
    }

    @Test
    fun aSignedTalkIsPostedWithItsSignatureAndCountsAsComplete() {
        sign()
        val dialog = ShadowDialog.getLatestDialog() as AddSignatureDialog
        val pad = dialog.findViewById<View>(R.id.sp_signature)
        // The pad is measured and laid out by hand at 600 by 300 because the test triggers no real
        // layout pass to give it a size.
        pad.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        pad.layout(0, 0, 600, 300)                      // the pad's bitmap takes its size
        dialog.findViewById<View>(R.id.btn_add_signature).performClick()
        assertTrue(host.waitUntil { talk().get("isComplete").asBoolean })
        assertTrue(talk().get("signatureImage").asString.isNotEmpty())
        // Each poll moves time on by one step, so the app's delayed return to the outstanding list
        // can happen while waiting.
        assertTrue(host.waitUntil { host.advance(1); host.top is TaskListOutstanding })
    }

    @Test
    fun aPhotoTaskIsPostedWithThePictureTaken() {
        // Setting signatureType to 1 on the stored task before signing makes the viewer open the
        // image dialog, as the cast below expects, instead of the signature pad.
        talk().addProperty("signatureType", 1)
        sign()
        (ShadowDialog.getLatestDialog() as AddImageDialog).findViewById<View>(R.id.btn_takepicture).performClick()
        assertTrue(host.waitUntil { talk().get("isComplete").asBoolean })
        // The posted signatureImage must differ from the literal text "empty".
        assertNotEquals("empty", talk().get("signatureImage").asString)
    }
}
