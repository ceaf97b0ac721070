/*
 * Tests adding a contact: choose a role, fill the form whose fields depend on that role, post it,
 * and land on the new contact's details. A test gets a role in one of two ways: from
 * PickContactRole via the dashboard tile, or from the server's "contactRoles" list parsed with
 * Gson and passed as the "contactRole" extra. Spinners fill later, so entries waits for an adapter
 * before reading, and pick runs the main looper so the selection reaches the form. Results are
 * checked on the server through host.api.people().
 */
package com.dalnozo.chime.chimesite.view.ContactList.addcontact

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models.ContactRoleModel
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.ContactList
import com.dalnozo.chime.chimesite.view.ContactList.ContactSteps
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AddContactTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * Takes the first role with that exact name, and throws if there is none. Gson turns the JSON
     * object into the model that the form reads from its extra.
     */
    private fun role(name: String) = Gson().fromJson(host.api.list("contactRoles").first { it.asJsonObject.get("name").asString == name },
            ContactRoleModel::class.java)

    private fun entries(spinner: Spinner): List<String> {
        // Fails with this message if no adapter appears while waitUntil polls.
        check(host.waitUntil { spinner.adapter != null }) { "the spinner was not filled" }
        // Each item's toString is the label the tests compare.
        return (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }
    }

    /** Chooses the entry at [position] as a tap in the spinner's list does, and lets the choice reach the screen. */
    private fun pick(spinner: Spinner, position: Int) {
        spinner.setSelection(position)
        // Item-selected callbacks arrive through the main looper, not inside setSelection, so the
        // clock runs before the next step reads the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    /**
     * phone defaults to "", so roles without a phone field can call this with two names.
     */
    private fun fill(screen: Activity, first: String, last: String, phone: String = "") {
        screen.findViewById<EditText>(R.id.et_firstname).setText(first)
        screen.findViewById<EditText>(R.id.et_lastname).setText(last)
        screen.findViewById<EditText>(R.id.et_phonenumber).setText(phone)
    }

    /**
     * single throws unless exactly one person has that name, so a duplicate post fails here.
     */
    private fun added(name: String) = host.api.people().single { it.get("name").asString == name }

    @Test
    fun addContactTileCreatesTheContactAndOpensItsDetails() {
        ContactSteps.tapTile(host, "Add Contact", host.signIn())
        val picker = host.waitFor(PickContactRole::class.java)
        // The three roles are listed in this order.
        assertEquals(listOf("Operative", "Subcontractor", "Client Visitor"), ContactSteps.rows(ContactSteps.listOf(host)))
        ContactSteps.tapRow(ContactSteps.listOf(host), "Subcontractor")
        val form = host.waitFor(AddContactActivity::class.java)
        // The role picker finishes once the form opens.
        assertTrue(picker.isFinishing)
        assertEquals("Add Subcontractor", form.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        val visible = listOf(R.id.et_phonenumber, R.id.sp_trade, R.id.sp_supplier, R.id.sp_client, R.id.iv_profileimage)
                .map { form.findViewById<View>(it).visibility == View.VISIBLE }
        // A Subcontractor form shows phone, trade and supplier, and hides client and photo.
        assertEquals(listOf(true, true, true, false, false), visible)
        assertEquals(listOf("Site Manager", "Bricklayer", "Electrician", "Plumber"), entries(form.findViewById(R.id.sp_trade)))
        assertEquals(listOf("Acme Scaffolding", "Northern Plant Hire", "Build Base", "North Timber", "Old Plant Hire"), entries(form.findViewById(R.id.sp_supplier)))
        // Index 2 of [Site Manager, Bricklayer, Electrician, Plumber] is Electrician, which is the
        // tradeName checked below.
        pick(form.findViewById(R.id.sp_trade), 2)
        // Supplier index 0 is stored as supplierId sup-acme.
        pick(form.findViewById(R.id.sp_supplier), 0)
        fill(form, "Dana", "Price", "07700900009")
        form.findViewById<View>(R.id.btn_create_contact).performClick()
        // Runs the clock until the success animation ends and the details screen is on top.
        assertTrue(ContactSteps.playAnimations(host) { host.top is ContactDetailsView })
        assertEquals("Dana Price", (host.top!!.intent.getSerializableExtra("contact") as User).name)
        val dana = added("Dana Price")
        // Checks three stored fields at once by joining them with spaces.
        assertEquals("Electrician sup-acme 07700900009", "${dana.get("tradeName").asString} ${dana.get("supplierId").asString} ${dana.get("primaryPhoneNumber").asString}")

        // a later search finds the new contact
        val search = host.start(Intent(host.app, ContactList::class.java).putExtra("intent", "contactList")) as ContactList
        search.findViewById<EditText>(R.id.et_search).setText("price")
        search.findViewById<View>(R.id.btn_search).performClick()
        assertEquals(listOf("Dana Price | 07700900009"), ContactSteps.rows(ContactSteps.listOf(host)))
    }

    @Test
    fun aMissingFieldShowsTheAlertAndPostsNothing() {
        host.signIn()
        val form = host.start(Intent(host.app, AddContactActivity::class.java).putExtra("contactRole", role("Operative")))
        // Called only to wait until the trade spinner is filled, so the form is ready.
        entries(form.findViewById(R.id.sp_trade))
        // A last name of one space counts as missing.
        fill(form, "Lee", " ", "07700900010")
        form.findViewById<View>(R.id.btn_create_contact).performClick()
        assertEquals("Please make sure you have filled out all of the fields.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // An empty phone is also missing, so this click shows the alert again and posts nothing.
        fill(form, "Lee", "Wong", "")
        form.findViewById<View>(R.id.btn_create_contact).performClick()
        // Lets any posted request finish before the count is read.
        host.settle()
        // Three is the number of people the server already holds, so neither click added anyone.
        assertEquals(3, host.api.people().size)
    }

    @Test
    fun aRoleThatNeedsAPhotoTakesItFirstAndNeedsAClient() {
        host.signIn()
        // The grant comes before start because this role's form asks for the camera as soon as it
        // opens.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        val form = host.start(Intent(host.app, AddContactActivity::class.java).putExtra("contactRole", role("Client Visitor")))
        // The capture was started for a result before any tap.
        val camera = shadowOf(form).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // An 8×8 bitmap goes back under "data", where the form reads the camera's thumbnail.
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff336699.toInt()) }
        // Delivers the result to the form's onActivityResult.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        val client = form.findViewById<Spinner>(R.id.sp_client)
        assertEquals(listOf("Northfield Council", "Harbour Trust"), entries(client))
        // A Client Visitor form hides phone and trade and shows the photo.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(R.id.et_phonenumber, R.id.sp_trade, R.id.iv_profileimage).map { form.findViewById<View>(it).visibility })
        // Client index 1 is stored as clientId cl-trust.
        pick(client, 1)
        // This role has no phone field, so fill leaves the phone empty.
        fill(form, "Robin", "Hale")
        form.findViewById<View>(R.id.btn_create_contact).performClick()
        assertTrue(ContactSteps.playAnimations(host) { host.top is ContactDetailsView })
        val robin = added("Robin Hale")
        assertEquals("cl-trust", robin.get("clientId").asString)
        // The taken photo is stored as a string in "picture".
        assertNotNull(robin.get("picture").asString)
    }
}
