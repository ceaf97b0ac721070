/*
 * Checks that picking a contact on the change-manager path updates the site's manager on the
 * served API. The test starts ChangeSiteManagerView with the s-mill site as a Project extra. It
 * searches the ContactList that opens and taps a contact. It then delivers that list's result to
 * the change screen by hand through the Robolectric shadow, and reads the site back from the
 * server.
 */
package com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.ContactList
import com.dalnozo.chime.chimesite.view.ContactList.ContactSteps
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangeSiteManagerViewTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun thePickedContactBecomesTheSiteManager() {
        host.signIn()
        // The site's JSON from the server is turned into a Project so it can travel as the intent
        // extra.
        val mill = Gson().fromJson(host.api.site("s-mill"), Project::class.java)
        // as the site's "Change Manager" tile opens it
        val change = host.start(Intent(host.app, ChangeSiteManagerView::class.java).putExtra("project", mill))
        val list = host.waitFor(ContactList::class.java)
        list.findViewById<EditText>(R.id.et_search).setText("Jo")
        list.findViewById<View>(R.id.btn_search).performClick()
        ContactSteps.tapRow(ContactSteps.listOf(host), "Jo Evans")
        // The list finishes as soon as a contact is tapped, leaving its result code and data on
        // its shadow.
        assertTrue(list.isFinishing)
        // the host plays Android's part: the list's result goes back to the screen that asked for it
        val asked = shadowOf(change).nextStartedActivityForResult.intent
        shadowOf(change).receiveResult(asked, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        // The change screen finishes once it has handled the result.
        assertTrue(host.waitUntil { change.isFinishing })
        // The server's manager id and name are now p-jo and Jo Evans.
        assertEquals("p-jo Jo Evans", host.api.site("s-mill")!!.let { "${it.get("projectManagerId").asString} ${it.get("projectManagerName").asString}" })
    }
}
