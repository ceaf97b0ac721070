/*
 * Robolectric tests of the dynamic forms feature: the Outstanding, Completed, New and Assign lists
 * opened from the Forms tile, filling and submitting a form, and the PDF screen for a completed
 * submission. The helpers run in a fixed order. block lays the form's RecyclerView out tall enough
 * that every control is bound, then finds a control's block by its title. open taps that block and
 * returns the newest dialog of the requested type. The Dialog extensions type, click, ok, pick and
 * sign then drive that dialog, settling the looper after each click. Results are checked against
 * what the test server's lists (host.api) received.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.ContactList
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.*
import com.dalnozo.chime.chimesite.view.Punches.grantAsked
import com.dalnozo.chime.chimesite.view.TimeSheet.choose
import com.dalnozo.chime.chimesite.view.TimeSheet.find
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FormsTest {
    /**
     * A new AppHost per test, since JUnit creates a fresh instance of the class for each test
     * method.
     */
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** Waits until the screen (its lists laid out) shows each of [texts]. */
    private fun shows(vararg texts: String) = texts.forEach { t -> host.find { it is TextView && it.text.toString() == t } }

    @Test
    fun outstandingListsTheFormsWaitingForAlexAndOpensOne() {
        host.signIn()
        host.choose("Forms", "Outstanding")
        host.waitFor(FormList::class.java)
        shows("Site Inspection (Quayside)")
        // The text list is read only after shows has waited for the list, so this absence is a
        // real filter result and not a list that has not loaded yet.
        assertFalse(host.texts().contains("Hot Works Permit (Sam)"))
        host.tap("Site Inspection (Quayside)")
        host.waitFor(DynamicForm::class.java)
        shows("General", "Notes*")
    }

    @Test
    fun completedListsAlexsSubmissionsAlsoFromHisContactTile() {
        val main = host.signIn()
        host.choose("Forms", "Completed")
        host.waitFor(FormList::class.java)
        shows("Site Inspection 01 Dec")
        assertFalse(host.texts().contains("Hot Works Permit 02 Dec"))
        // Back from the form list returns to the dashboard; settling first lets that transition
        // finish before the profile image is tapped.
        host.top!!.onBackPressed(); host.settle()
        main.findViewById<android.view.View>(R.id.iv_profileimage).performClick()
        host.waitFor(ContactDetailsView::class.java)
        host.tap("Forms")
        host.waitFor(FormList::class.java)
        shows("Site Inspection 01 Dec")
        host.tap("Site Inspection 01 Dec")
        // Tapping a completed submission opens the PDF screen keyed by that submission's id,
        // passed as the pdfId extra.
        assertEquals("fs-1", host.waitFor(DynamicFormPDF::class.java).intent.getStringExtra("pdfId"))
    }

    @Test
    fun newListsTemplatesAndOpensOneWithItsSectionsAndControls() {
        host.signIn()
        host.choose("Forms", "New")
        host.waitFor(FormList::class.java)
        shows("Site Inspection", "Hot Works Permit")
        host.tap("Site Inspection")
        host.waitFor(DynamicForm::class.java)
        shows("General", "Notes*", "Area safe", "Status", "Overall status*")
    }

    @Test
    fun submitNamesAnEmptyRequiredControlThenPostsTheFilledForm() {
        host.signIn()
        host.choose("Forms", "New")
        host.tap("Hot Works Permit")
        val form = host.waitFor(DynamicForm::class.java)
        // The first submit is made while the required field is empty, so nothing should post and a
        // toast must name the missing control.
        host.find { it.id == R.id.submit }.performClick()
        assertEquals("Please fill out: Work description", ShadowToast.getTextOfLatestToast())
        (host.find { it is EditText && it.id == R.id.et_edittext } as EditText).setText("Welding on level 2")
        form.findViewById<android.view.View>(R.id.submit).performClick()
        // The Completed list shows two existing submissions, so a third entry in formSubmissions
        // is the one this submit posted; check throws if waitUntil gives up.
        check(host.waitUntil { host.api.list("formSubmissions").size() == 3 })
        // last() is the newest submission; its createdBy must be the signed-in person's id and its
        // first form value the typed text.
        val posted = host.api.list("formSubmissions").last().asJsonObject
        assertEquals("p-alex", posted.get("createdBy").asString)
        assertEquals("Welding on level 2", posted.getAsJsonArray("formValues")[0].asJsonObject.get("value").asString)
    }

    /** Lays the whole form out and returns the block of the control titled [label]. */
    private fun block(label: String): ViewGroup {
        // host.top is the open form screen; its RecyclerView holds one row per control.
        val list = host.top!!.findViewById<RecyclerView>(R.id.recyclerView)
        // A 30000px-tall exact measure makes the RecyclerView bind every row at once, not just
        // those that fit a screen, so controls far down the form can be found without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 30000)
        // Depth-first search for the title. removeSuffix("*") lets a label such as "Notes" match a
        // required title drawn as "Notes*", and isShown skips titles inside hidden views.
        fun walk(v: View): View? = if (v is TextView && v.text.toString().removeSuffix("*") == label && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        // The title's parent is taken as the control's block; the !! throws if no shown title
        // matches the label.
        return walk(list)!!.parent as ViewGroup
    }

    /** Taps the control titled [label] (its button, or the block itself) and returns the dialog it opens. */
    private inline fun <reified T : Dialog> open(label: String): T {
        // block lays the list out again on every call, so positions stay current after earlier
        // dialogs changed the form.
        val b = block(label)
        ((0 until b.childCount).map(b::getChildAt).firstOrNull { it.hasOnClickListeners() } ?: b).performClick()
        host.settle()
        // getShownDialogs keeps every dialog shown so far, so last() takes the most recent of type
        // T; it throws if none of that type was shown.
        return ShadowDialog.getShownDialogs().filterIsInstance<T>().last()
    }

    private fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Dialog.click(id: Int) { findViewById<View>(id).performClick(); host.settle() }
    /**
     * The date and time pickers are AlertDialog subclasses whose positive button applies the value
     * set with updateDate or updateTime.
     */
    private fun android.app.AlertDialog.ok() { getButton(DialogInterface.BUTTON_POSITIVE).performClick(); host.settle() }
    /**
     * The dialog's decor view is passed to host.tap, so the text is looked for inside the dialog's
     * window rather than on the form behind it.
     */
    private fun Dialog.pick(text: String) = host.tap(text) { window!!.decorView }

    /** Lays the signature dialog out as the screen draws it and signs its pad with one stroke, then adds the signature. */
    private fun Dialog.sign() {
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        // Without a layout the signature pad has zero size; laying the dialog out at 1080×1920
        // gives it real bounds so the touch points land inside it.
        window!!.decorView.apply { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        val pad = findViewById<View>(R.id.sp_signature)
        // One diagonal stroke: down at (20,20), move to (90,90), up at (160,160), with event times
        // of 20, 90 and 160 ms taken from the same numbers.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 90f, MotionEvent.ACTION_UP to 160f))
            pad.dispatchTouchEvent(MotionEvent.obtain(0, at.toLong(), action, at, at, 0))
        // click also settles the looper, so the added signature is applied before the caller goes
        // on.
        click(R.id.btn_add_signature)
    }

    @Test
    fun everyControlOfATemplateIsFilledThroughItsDialogAndPosted() {
        host.signIn()
        host.choose("Forms", "New")
        host.tap("Site Handover")
        host.waitFor(DynamicForm::class.java)
        // The yes/no/N/A control is answered inline through its radio button, with no dialog; it
        // posts as "Not Applicable".
        block("Permits closed").findViewById<View>(R.id.rb_na).performClick()
        repeat(2) { open<AddYesNoCommentDialog>("Scaffold tagged").apply { click(R.id.rb_ync_no); type(R.id.et_yesnocomment, "Tag missing"); click(R.id.btn_done) } }  // done, then redone
        // DatePicker months count from zero, so month index 11 is posted as month 12 in the c-date
        // value.
        open<DatePickerDialog>("Handover date").apply { updateDate(2026, 11, 16); ok() }
        open<TimePickerDialog>("Handover time").apply { updateTime(14, 30); ok() }
        // The date-time control opens a date picker first; its OK opens a time picker, which is
        // why the next line reads the latest dialog instead of tapping the block.
        open<DatePickerDialog>("Keys returned").apply { updateDate(2026, 11, 17); ok() }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(16, 45); ok() }
        // Typing, pressing redo, then typing again leaves two entries, posted as c-lines#0#Comment
        // and c-lines#1#Comment.
        repeat(2) { open<AddTextArrayDialog>("Snags").apply { type(R.id.et_comment, "Loose rail"); click(R.id.btn_redo); type(R.id.et_comment, "No sign"); click(R.id.btn_done) } }  // done, then redone
        // Person pickers need a search first; pick then taps the matching row in the dialog's
        // results.
        open<AddPersonEquipment>("Received by").apply { type(R.id.et_search, "Sam"); click(R.id.btn_search); pick("Sam Patel") }
        open<AddPersonEquipment>("Plant").apply { type(R.id.et_search, "Jo"); click(R.id.btn_search); pick("Jo Evans") }
        // These entity pickers are picked from directly without a search, unlike the supplier
        // picker two lines below.
        open<EntityReferencePicker>("Project").pick("Mill Lane Flats")
        open<EntityReferencePicker>("Client").pick("Harbour Trust")
        // The expected supplier id is read from the served suppliers list by display name rather
        // than written out in the assertion.
        open<EntityReferencePicker>("Supplier").apply { type(R.id.et_search, "Acme"); click(R.id.btn_search); pick("Acme Scaffolding") }
        open<AddImageDialog>("Site photo").click(R.id.btn_takepicture)
        repeat(2) { open<AddImageArrayDialog>("Defects").apply { click(R.id.btn_takepicture); type(R.id.et_comment, "Cracked kerb"); click(R.id.btn_done) } }  // done, then redone
        // Each team member is named, added and then signed before Done; the names post as
        // c-sigs#0#name and c-sigs#1#name.
        open<AddSignatureDialog>("Team signatures").apply {
            for (name in listOf("Sam Patel", "Jo Evans")) { type(R.id.et_name, name); click(R.id.btn_add_name); sign() }
            click(R.id.btn_done)
        }
        assertTrue(block("Passport signature").isShown)
        // Every picker's progress dialog must be dismissed by now; one still showing would mean a
        // picker left it up.
        assertFalse("a dialog (the pickers' progress) stays up", ShadowDialog.getShownDialogs().any { it.isShowing })
        host.top!!.findViewById<View>(R.id.submit).performClick()
        // The manager signature is still unanswered, so submit must stop and name it.
        assertEquals("Please fill out: Manager signature", ShadowToast.getTextOfLatestToast())
        open<AddSignatureDialog>("Manager signature").apply { type(R.id.et_name, "Alex Turner"); click(R.id.btn_add_name); sign() }
        host.top!!.findViewById<View>(R.id.submit).performClick()
        // The lazy message attaches the latest toast to the failure if the post never arrives.
        check(host.waitUntil { host.api.list("formSubmissions").size() == 3 }) { ShadowToast.getTextOfLatestToast() }
        val posted = host.api.list("formSubmissions").last().asJsonObject.getAsJsonArray("formValues").map { it.asJsonObject }
        // associate keeps one value per controlId, so comparing sizes on the next line detects a
        // control posted more than once.
        val values = posted.associate { it.get("controlId").asString to it.get("value").asString }
        assertEquals("each control posted once", posted.size, values.size)
        // Compound controls post "done" plus "#"-suffixed sub-values. Image keys (ending in "hoto"
        // or "signature") and empty values are filtered out here; the images are checked by length
        // below.
        assertEquals(mapOf("c-yna" to "Not Applicable", "c-ync" to "done", "c-ync#yesorno" to "No", "c-ync#comment" to "Tag missing", "c-date" to "2026-12-16",
                "c-time" to "14:30", "c-when" to "2026-12-17T16:45:00.000", "c-lines" to "done", "c-lines#0#Comment" to "Loose rail",
                "c-lines#1#Comment" to "No sign", "c-person" to "p-sam", "c-kit" to "p-jo", "c-proj" to "s-mill", "c-client" to "cl-trust",
                "c-supp" to host.api.list("suppliers").map { it.asJsonObject }.first { it.get("displayName").asString == "Acme Scaffolding" }.get("id").asString,
                "c-photos" to "done", "c-photos#0#Comment" to "Cracked kerb", "c-sig" to "done", "c-sig#name" to "Alex Turner",
                "c-sigs" to "done", "c-sigs#0#name" to "Sam Patel", "c-sigs#1#name" to "Jo Evans"), values.filterKeys { !it.endsWith("hoto") && !it.endsWith("signature") && values[it] != "" })
        // Each photo and signature must be posted as an encoded image longer than 100 characters;
        // !! fails if the key is missing.
        for (image in listOf("c-photo", "c-photos#0#Photo", "c-sig#signature", "c-sigs#0#signature", "c-sigs#1#signature")) assertTrue(image, values[image]!!.length > 100)
    }

    @Test
    fun assignPicksATemplateThenAContactItIsAssignedTo() {
        host.signIn()
        host.choose("Forms", "Assign")
        host.tap("Hot Works Permit")
        val contacts = host.waitFor(ContactList::class.java)
        // The lowercase search text must still find the contact.
        contacts.findViewById<EditText>(R.id.et_search).setText("evans")
        contacts.findViewById<View>(R.id.btn_search).performClick()
        host.tap("Jo Evans")
        // formAssignments is expected to hold exactly one entry once this assignment is posted.
        check(host.waitUntil { host.api.list("formAssignments").size() == 1 })
        val assigned = host.api.list("formAssignments")[0].asJsonObject
        // The assignment links the chosen template's id to the chosen contact's id.
        assertEquals(listOf("ft-permit", "p-jo"), listOf(assigned.get("formId").asString, assigned.get("contactId").asString))
    }

    /** Opens a submission's PDF screen as the Completed list does, granting the storage it asks for; returns the downloaded file. */
    private fun openPdf(): Pair<DynamicFormPDF, File> {
        host.signIn()
        // Clearing the log first means any PDFView entries counted below come from this screen.
        ShadowLog.clear()
        host.choose("Forms", "Completed")
        host.tap("Site Inspection 01 Dec")
        val screen = host.waitFor(DynamicFormPDF::class.java)
        // Grants the storage permission the PDF screen asked for, so the download can go ahead.
        host.grantAsked()
        val pdf = File(Environment.getExternalStorageDirectory(), "ChimeForms/fs-1.pdf")
        // Waits for both the downloaded file to have content and the viewer to have logged, so
        // callers see a finished hand-off.
        check(host.waitUntil { pdf.length() > 0 && ShadowLog.getLogsForTag("PDFView").isNotEmpty() })
        return screen to pdf
    }

    @Test
    fun pdfDownloadsTheSubmissionAndHandsItToTheViewer() {
        val (_, pdf) = openPdf()
        // A PDF starts with the "%PDF" header, and "Tj" is PDF's show-text operator, so the notes
        // value must appear as drawn text.
        assertTrue(String(pdf.readBytes()).let { it.startsWith("%PDF") && "(c-notes: All clear) Tj" in it })
        // The served viewer was handed the file; its native pdfium renderer can't load under Robolectric.
        assertTrue(ShadowLog.getLogsForTag("PDFView").map { it.throwable }.toString(), ShadowLog.getLogsForTag("PDFView").any { it.throwable is UnsatisfiedLinkError })
    }

    @Test
    fun pdfScreenClosesWhenStorageIsRefused() {
        host.signIn()
        val screen = host.start(Intent(host.app, DynamicFormPDF::class.java).putExtra("pdfId", "fs-1"))
        // The refusal is delivered straight to the screen with request code 1, without going
        // through a permission dialog.
        screen.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun shareSendsTheDownloadedPdf() {
        val (screen, pdf) = openPdf()
        screen.findViewById<View>(R.id.iv_share).performClick()
        // nextStartedActivity takes the share intent off the screen's shadow queue.
        val sent = shadowOf(screen).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SEND, "application/pdf"), listOf(sent.action, sent.type))
        // The shared stream URI's path must point at a file with the same bytes as the downloaded
        // PDF.
        assertArrayEquals(pdf.readBytes(), File(sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!).readBytes())
    }
}
