/*
 * Tests the attendee screen that follows picking talks. People are added by name search or by
 * scanning an ID-card QR code, and results are checked in the fake server's tasks and toolboxTalks
 * lists. add() and scan() are the two ways in; both act on the same TaskAttendees screen and rely
 * on the host's tap and settle to let its lists update. The first test covers removal, a repeated
 * person and an ignored scan before assigning. The second covers a site's assigned talk recorded
 * as delivered.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.ProjectList.projectdetailsscreen.ProjectDetailsView
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListAssign
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListOutstanding
import com.dalnozo.chime.chimesite.view.Tablet.scan
import com.dalnozo.chime.chimesite.view.TimeSheet.choose
import com.dalnozo.chime.chimesite.view.TimeSheet.expect
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import com.dalnozo.chime.chimesite.view.WebLogin.CaptureActivityPortrait
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.google.gson.JsonParser

@RunWith(RobolectricTestRunner::class)
class TaskAttendeesTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** Searches for [name] and taps the person found. */
    private fun add(screen: TaskAttendees, search: String, name: String) {
        screen.findViewById<EditText>(R.id.et_name).setText(search)
        screen.findViewById<View>(R.id.btn_search).performClick()
        // Search results are in rv_vertical, so the tap is confined there and does not land on a
        // same-named entry in the chosen list, rv_horizontal.
        host.tap(name) { screen.findViewById(R.id.rv_vertical) }
    }

    /** Scans the ID card of the person [id] [name]. */
    private fun scan(screen: TaskAttendees, id: String, name: String) {
        // The scanner activity must be on top before the fake scan result is fed to it.
        screen.findViewById<View>(R.id.iv_scanqr).performClick()
        host.waitFor(CaptureActivityPortrait::class.java)
        // The payload is a JSON object with id and displayName, which the screen accepts as an ID
        // card; settle() lets the result reach the attendee screen.
        host.scan("""{"id": "$id", "displayName": "$name"}""")
        host.settle()
    }

    /**
     * Lists regardingEntityId of each toolboxtalk task assigned to [person], in server list order;
     * the ?. on assignedToId makes tasks without that field compare as null and drop out.
     */
    private fun talksOf(person: String) = host.api.list("tasks").map { it.asJsonObject }
            .filter { it.get("assignedToId")?.asString == person && it.get("actionTypeId").asString == "toolboxtalk" }.map { it.get("regardingEntityId").asString }

    @Test
    fun attendeesFoundByNameOrScannedAreAssignedTheTalks() {
        host.signIn()
        host.choose("Toolbox Talks", "Assign")
        host.waitFor(TaskListAssign::class.java)
        host.tap("Ladders")
        host.tap("Done")
        val screen = host.waitFor(TaskAttendees::class.java)
        add(screen, "sam", "Sam Patel")
        add(screen, "turner", "Alex Turner")
        host.tap("Sam Patel") { screen.findViewById(R.id.rv_horizontal) }      // removed again
        scan(screen, "p-jo", "Jo Evans")
        scan(screen, "p-alex", "Alex Turner")                                     // already there
        screen.findViewById<View>(R.id.iv_scanqr).performClick()
        host.waitFor(CaptureActivityPortrait::class.java)
        host.scan("hello")                                                        // no ID card: ignored
        host.settle()
        // Trace: p-sam added then removed, p-alex added by name, p-jo scanned, the repeat scan of
        // p-alex not added twice and "hello" ignored, which leaves 2 attendees.
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rv_horizontal).adapter!!.itemCount)
        host.tap("Add Task")
        host.waitFor(Main::class.java)
        // p-jo gets only the newly picked tt-ladders, and p-sam, removed before assigning, gets
        // none.
        assertEquals(listOf("tt-ladders"), talksOf("p-jo"))
        assertEquals(emptyList<String>(), talksOf("p-sam"))
        // p-alex already had tt-height, so after assigning the list holds both talks, each once,
        // in server order.
        assertEquals(listOf("tt-height", "tt-ladders"), talksOf("p-alex"))
        host.choose("Toolbox Talks", "Outstanding")
        host.waitFor(TaskListOutstanding::class.java)
        host.expect("Working at height", "Ladders")
    }

    @Test
    fun aTalkOnASitesListIsRecordedAsDeliveredWithItsAttendeesAndTrainer() {
        // A toolboxtalk task assigned to the site id s-mill is seeded so that the site's Assigned
        // list has a talk to open.
        host.api.list("tasks").add(JsonParser.parseString("""{"id": "t-8", "name": "Noise at work", "taskDescription": "Toolbox talk",
            "regardingEntityName": "Noise at work", "regardingEntityId": "tt-noise", "regardingEntityType": "ToolboxTalkSubject",
            "assignedToId": "s-mill", "actionTypeId": "toolboxtalk", "isComplete": false}"""))
        host.signIn()
        // The site screen is started directly with a Project holding only an id and name; the id
        // matches the seeded task's assignedToId.
        host.start(Intent(host.app, ProjectDetailsView::class.java).putExtra("project", Project().apply { id = "s-mill"; name = "Mill Lane Flats" }))
        host.choose("Toolbox Talks", "Assigned")
        host.waitFor(TaskListOutstanding::class.java)
        host.tap("Noise at work")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        val screen = host.waitFor(TaskAttendees::class.java)
        host.expect("Toolbox Talk Attendees")
        add(screen, "sam", "Sam Patel")
        host.tap("Add Toolbox Talk")
        assertTrue(host.waitUntil { host.api.list("toolboxTalks").size() == 1 })
        val talk = host.api.list("toolboxTalks")[0].asJsonObject
        assertEquals("tt-noise", talk.get("toolboxTalkSubjectId").asString)
        assertEquals("Noise at work", talk.get("name").asString)
        // The trainer is the signed-in user p-alex, and the attendees hold only the person added
        // on the screen.
        assertEquals("p-alex", talk.getAsJsonObject("trainerEntityReference").get("id").asString)
        assertEquals(listOf("p-sam"), talk.getAsJsonArray("attendeeEntityReferences").map { it.asJsonObject.get("id").asString })
        // After posting, polling moves time on step by step until the app is back on the
        // outstanding list.
        assertTrue(host.waitUntil { host.advance(1); host.top is TaskListOutstanding })
    }
}
