/*
 * Drives the contact list screen in its address book, contact list, forms and accident report
 * modes, along with its dial flow. Each test reaches the screen in one of two ways: by tapping a
 * dashboard tile on the signed-in screen, or by starting it with an Intent whose "intent" extra
 * picks the mode. Rows are read and tapped through ContactSteps, which binds each adapter position
 * into a fresh holder. Started intents are taken one at a time from the application's queue and
 * inspected without being launched.
 */
package com.dalnozo.chime.chimesite.view.ContactList.ContactLists

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.EditText
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ContactList.ContactSteps
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactListTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets its own host.
     */
    private val host = AppHost()

    /**
     * Runs before each test, so the host's server is up before any sign-in or host.api read.
     */
    @Before
    fun setUp() { host.startServer() }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    fun tearDown() = host.stop()

    /**
     * Sets the query and then clicks search. Callers read the resulting rows through
     * ContactSteps.listOf, which waits until the adapter has items.
     */
    private fun search(list: ContactList, text: String) {
        list.findViewById<EditText>(R.id.et_search).setText(text)
        list.findViewById<android.view.View>(R.id.btn_search).performClick()
    }

    @Test
    fun addressBookTileSearchesByNameAndOpensTheContact() {
        // signIn returns the activity whose rv_vertical holds the dashboard tiles.
        ContactSteps.tapTile(host, "Address Book", host.signIn())
        val book = host.waitFor(AddressBookContactLookup::class.java)
        // A query of two spaces is rejected with a toast instead of being searched.
        search(book, "  ")
        assertEquals("Please enter a name in the text box", ShadowToast.getTextOfLatestToast())
        search(book, "pat")
        // Matching ignores case, since "pat" finds "Patel". In this mode a row's texts are the
        // name and the phone, which ContactSteps.rows joins with " | ".
        assertEquals(listOf("Sam Patel | 07700900002"), ContactSteps.rows(ContactSteps.listOf(host)))
        ContactSteps.tapRow(ContactSteps.listOf(host), "Sam Patel")
        val details = host.waitFor(ContactDetailsView::class.java)
        // The details screen gets the chosen contact as a serialized User under "contact".
        assertEquals("p-sam", (details.intent.getSerializableExtra("contact") as User).id)
        // The lookup stays on the host's stack, unlike contactList mode at the end of the last
        // test.
        assertTrue(host.stack.any { it.get() === book })
    }

    @Test
    fun dialButtonAsksThenCallsWithCallPhoneGranted() {
        host.signIn()
        val book = host.start(Intent(host.app, AddressBookContactLookup::class.java)) as ContactList
        search(book, "Jo")
        // The permission is granted before the tap, so confirming calls straight away.
        shadowOf(host.app).grantPermissions(Manifest.permission.CALL_PHONE)
        // Passing btn_phone clicks the row's phone button instead of the row itself.
        ContactSteps.tapRow(ContactSteps.listOf(host), "Jo Evans", R.id.btn_phone)
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Would you like to call Jo Evans?", shadowOf(ask).message.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work that the positive click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStarted removes the intent from the queue, and !! fails the test if nothing was
        // started.
        val call = ContactSteps.nextStarted(host)!!
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:07700900003", call.dataString)
    }

    @Test
    fun withoutCallPhoneTheCallWaitsForTheGrant() {
        host.signIn()
        val book = host.start(Intent(host.app, AddressBookContactLookup::class.java)) as ContactList
        shadowOf(host.app).denyPermissions(Manifest.permission.CALL_PHONE)
        book.requestPermission("07700900003")
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(book).lastRequestedPermission.requestedPermissions[0])
        // Request code 1 gets a denial first and then a grant.
        book.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        book.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Drains every started intent until null and keeps only the calls. Exactly one call means
        // the denial started nothing and the grant placed the pending call.
        val calls = generateSequence { ContactSteps.nextStarted(host) }.filter { it.action == Intent.ACTION_CALL }.toList()
        assertEquals(listOf("tel:07700900003"), calls.map { it.dataString })
    }

    @Test
    fun formsModeAssignsTheChosenFormToTheContact() {
        host.signIn()
        // as FormList's Assign mode opens it for the form template "form-induction"
        val list = host.start(Intent(host.app, ContactList::class.java).putExtra("intent", "forms").putExtra("projectId", "form-induction")) as ContactList
        search(list, "evans")
        // Forms-mode rows show the name without the phone.
        assertEquals(listOf("Jo Evans"), ContactSteps.rows(ContactSteps.listOf(host)))
        ContactSteps.tapRow(ContactSteps.listOf(host), "Jo Evans")
        // Runs the clock in 500 ms steps until the list finishes.
        assertTrue(ContactSteps.playAnimations(host) { list.isFinishing })
        // single() fails unless exactly one assignment was posted.
        val assigned = host.api.list("formAssignments").single().asJsonObject
        assertEquals("form-induction", assigned.get("formId").asString)
        assertEquals("p-jo", assigned.get("contactId").asString)
    }

    @Test
    fun eachModeDecidesWhatARowShowsAndDoes() {
        host.signIn()
        val contacts = host.start(Intent(host.app, ContactList::class.java).putExtra("intent", "contactList")) as ContactList
        search(contacts, "a")
        // The query "a" matches all three contacts, shown in this order.
        assertEquals(listOf("Alex Turner | 07700900001", "Sam Patel | 07700900002", "Jo Evans | 07700900003"),
                ContactSteps.rows(ContactSteps.listOf(host)))
        ContactSteps.tapRow(ContactSteps.listOf(host), "Sam Patel")
        assertEquals(ContactDetailsView::class.java.name, ContactSteps.nextStarted(host)!!.component!!.className)
        // In contactList mode, tapping a row opens the details screen and also finishes the list.
        assertTrue(contacts.isFinishing)

        val accidents = host.start(Intent(host.app, ContactList::class.java).putExtra("intent", "accidentReport")) as ContactList
        search(accidents, "sam")
        // Reads the accidents screen's own list instead of relying on host.top.
        assertEquals(listOf("Sam Patel"), ContactSteps.rows(ContactSteps.listOf(host, accidents)))
        ContactSteps.tapRow(ContactSteps.listOf(host, accidents), "Sam Patel")
        // In accident report mode a tap neither starts a screen nor finishes the list.
        assertNull(ContactSteps.nextStarted(host))
        assertTrue(!accidents.isFinishing)
    }
}
