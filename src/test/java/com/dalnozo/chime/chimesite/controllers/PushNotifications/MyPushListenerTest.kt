/*
 * Checks both ways a task push reaches a signed-in user. A message received while the app runs
 * shows an alert whose positive button, "Go to Tasks", opens TaskList. A tray notification reaches
 * Main as a new intent carrying google.message_id and taskType extras, and it opens TaskList at
 * once. Either way the list must be for the signed-in contact.
 */
package com.dalnozo.chime.chimesite.controllers.PushNotifications

import android.app.AlertDialog
import android.content.Intent
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Profile.Tasks.TaskList
import com.microsoft.appcenter.push.Push
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MyPushListenerTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * Waits for TaskList and reads the User passed in its contact extra.
     */
    private fun assertTasksOfTheSignedInPerson() =
        assertEquals("p-alex", (host.waitFor(TaskList::class.java).intent.getSerializableExtra("contact") as User).id)

    @Test
    fun pushWithAMessageOffersToGoToTasks() {
        val main = host.signIn()
        Push.onMessageReceived(main, "New toolbox talk", "Working at height is waiting for you", mapOf("taskType" to "ToolboxTalk"))
        // Lets the dialog raised by the push appear before getLatestAlertDialog reads it.
        host.settle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Working at height is waiting for you", shadowOf(dialog).message)
        assertEquals("Go to Tasks", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTasksOfTheSignedInPerson()
    }

    @Test
    fun pushOpenedFromTheTrayOpensTasksDirectly() {
        val main = host.signIn()
        // The new intent goes to the top entry of the host's stack, as the system would hand a
        // tray tap to the running screen.
        host.stack.last().newIntent(Intent(main, Main::class.java).putExtra("google.message_id", "m-1").putExtra("taskType", "ToolboxTalk"))
        assertTasksOfTheSignedInPerson()
    }
}
