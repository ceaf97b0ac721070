/*
 * Tests the Sites list: what it shows, how its search filters, and where a tapped row leads in the
 * normal and Accidents modes. list waits until the RecyclerView adapter has at least one item
 * before returning it. The tests read each row as a flat list of its texts.
 */
package com.dalnozo.chime.chimesite.view.ProjectList

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ClockingLog.row
import com.dalnozo.chime.chimesite.view.ClockingLog.rows
import com.dalnozo.chime.chimesite.view.ClockingLog.tapTile
import com.dalnozo.chime.chimesite.view.ClockingLog.texts
import com.dalnozo.chime.chimesite.view.ProjectList.projectdetailsscreen.ProjectDetailsView
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.AccidentReportContactLookup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProjectListTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    private fun list(screen: ProjectListActivity): RecyclerView {
        val list = screen.findViewById<RecyclerView>(R.id.rv_vertical)
        assertTrue(host.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        return list
    }

    @Test
    fun sitesListsLiveSitesSearchesAndOpensTheDetails() {
        host.tapTile(host.signIn(), "Sites")
        val screen = host.waitFor(ProjectListActivity::class.java)
        val list = list(screen)
        // Each row gives its number, then its name. 1003 comes last, so the rows are not sorted by
        // number.
        assertEquals(listOf("1001", "Mill Lane Flats", "1002", "Quayside Offices", "1004", "Wharf Street Works", "1005", "Gatehouse Retail Park", "1003", "Yard Depot"), list.rows().flatMap { texts(it) })
        // Search ignores case: QUAY matches Quayside Offices.
        screen.findViewById<EditText>(R.id.et_search).setText("QUAY")
        host.settle()
        assertEquals(listOf("1002", "Quayside Offices"), list.rows().flatMap { texts(it) })
        // "100" occurs in all five site numbers, so every row stays.
        screen.findViewById<EditText>(R.id.et_search).setText("100")
        host.settle()
        assertEquals(5, list.rows().size)
        list.row("Quayside Offices").performClick()
        host.settle()
        val details = host.waitFor(ProjectDetailsView::class.java)
        assertEquals("s-quay", (details.intent.getSerializableExtra("project") as Project).id)
        // Opening the details finishes the list.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun accidentsModeOpensTheContactListForAnAccidentReport() {
        host.signIn()
        // The method extra "Accidents" makes a row tap go to the accident report contact lookup.
        host.start(Intent(host.app, ProjectListActivity::class.java).putExtra("method", "Accidents"))
        val screen = host.waitFor(ProjectListActivity::class.java)
        list(screen).row("Mill Lane Flats").performClick()
        // peekNextStartedActivity inspects the started intent without launching it.
        val next = shadowOf(screen).peekNextStartedActivity()
        assertEquals(AccidentReportContactLookup::class.java.name, next.component!!.className)
        assertEquals("accidentReport", next.getStringExtra("intent"))
        // The tapped site travels on as the Project extra, with "accidentReport" as the intent
        // extra.
        assertEquals("s-mill", (next.getSerializableExtra("project") as Project).id)
    }
}
