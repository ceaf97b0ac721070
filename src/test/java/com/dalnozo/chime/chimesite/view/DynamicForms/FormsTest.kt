package com.dalnozo.chime.chimesite.view.DynamicForms

import android.widget.EditText
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.dalnozo.chime.chimesite.view.TimeSheet.choose
import com.dalnozo.chime.chimesite.view.TimeSheet.find
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FormsTest {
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
        host.top!!.onBackPressed(); host.settle()
        main.findViewById<android.view.View>(R.id.iv_profileimage).performClick()
        host.waitFor(ContactDetailsView::class.java)
        host.tap("Forms")
        host.waitFor(FormList::class.java)
        shows("Site Inspection 01 Dec")
        host.tap("Site Inspection 01 Dec")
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
        host.find { it.id == R.id.submit }.performClick()
        assertEquals("Please fill out: Work description", ShadowToast.getTextOfLatestToast())
        (host.find { it is EditText && it.id == R.id.et_edittext } as EditText).setText("Welding on level 2")
        form.findViewById<android.view.View>(R.id.submit).performClick()
        check(host.waitUntil { host.api.list("formSubmissions").size() == 3 })
        val posted = host.api.list("formSubmissions").last().asJsonObject
        assertEquals("p-alex", posted.get("createdBy").asString)
        assertEquals("Welding on level 2", posted.getAsJsonArray("formValues")[0].asJsonObject.get("value").asString)
    }
}
