/*
 * Runs the Buying flows end to end against the host's server as the signed-in user: a requisition,
 * delivery searches by supplier and by PO number, order creation with a receipt upload, and
 * delivery logging with photos. Each flow starts from the Buying menu, goes through
 * ProjectListActivity and picks Quayside Offices, so the posted JSON is checked for site id s-quay
 * and person id p-alex. Results are read back from the server's stored collections through
 * host.api.list. Camera requests are answered by takePhoto with a square bitmap of a chosen width,
 * so an uploaded image can be matched to the photo it came from.
 */
package com.dalnozo.chime.chimesite.view.Buying

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.AutoCompleteTextView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.Buying.Create.AddPicturePO
import com.dalnozo.chime.chimesite.view.Buying.Create.CreatePO
import com.dalnozo.chime.chimesite.view.Buying.Requisition.RequisitionForm
import com.dalnozo.chime.chimesite.view.Buying.Search.DeliveryForm
import com.dalnozo.chime.chimesite.view.Buying.Search.DeliveryFormSearch
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListActivity
import com.dalnozo.chime.chimesite.view.Punches.grantAsked
import com.dalnozo.chime.chimesite.view.TimeSheet.choose
import com.dalnozo.chime.chimesite.view.TimeSheet.find
import com.dalnozo.chime.chimesite.view.TimeSheet.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BuyingTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** Fills the item dialog the form has open and closes it. */
    private fun closeItemDialog(description: String, quantity: String) {
        // Uses the latest dialog, so call it right after Add Item has opened the item dialog.
        // Closing with an empty field makes the form show a validation alert. Closing with both
        // fields filled adds the item to the form.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_desc).setText(description)
        dialog.findViewById<EditText>(R.id.et_quantity).setText(quantity)
        dialog.findViewById<View>(R.id.iv_delete).performClick()
        host.settle()
    }

    @Test
    fun aRequisitionOfTheAddedItemsIsPostedForTheSite() {
        host.signIn()
        host.choose("Buying", "Requisition ChimeForm")
        host.waitFor(ProjectListActivity::class.java)
        host.tap("Quayside Offices")
        val form = host.waitFor(RequisitionForm::class.java)
        host.tap("Add Item")
        // Empty description and quantity: the form refuses the item and says why.
        closeItemDialog("", "")
        assertEquals("Please ensure you've added both a description and a quantity",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        host.tap("Add Item") { form.window.decorView }
        closeItemDialog("Cement bags", "12")
        host.find { it is TextView && it.text.toString() == "Cement bags" }
        host.tap("Submit") { form.window.decorView }
        // Cancelling the first submit dialog must neither post nor close the form; waitUntil(2)
        // returning false shows that neither happened within that wait.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(host.waitUntil(2) { host.api.list("requisitions").size() > 0 || form.isFinishing })
        host.tap("Submit") { form.window.decorView }
        val picker = ShadowDialog.getLatestDialog()
        // Checking cb_picker and confirming leads on to a date picker for the required-by date.
        picker.findViewById<RadioButton>(R.id.cb_picker).isChecked = true
        picker.findViewById<View>(R.id.btn_confirm).performClick()
        host.settle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 0, 15); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        assertTrue(host.waitUntil { host.api.list("requisitions").size() == 1 })
        // The form does not close as soon as the post lands, so each poll advances host time by 1
        // before checking isFinishing.
        assertTrue(host.waitUntil { host.advance(1); form.isFinishing })
        val posted = host.api.list("requisitions")[0].asJsonObject
        assertEquals("s-quay", posted.getAsJsonObject("projectEntityReference").get("id").asString)
        assertEquals("p-alex", posted.get("requestedById").asString)
        assertEquals("2027-01-15T00:00:00", posted.get("requiredBy").asString)
        val item = posted.getAsJsonArray("requiredItems")[0].asJsonObject
        assertEquals("Cement bags", item.get("description").asString)
        assertEquals(12, item.get("quantity").asInt)
    }

    /**
     * Types the query and presses search. Which field is searched depends on the screen's mode:
     * the next test clicks tv_purchaseOrder first to search by PO number.
     */
    private fun search(screen: DeliveryFormSearch, text: String) {
        screen.findViewById<EditText>(R.id.et_search).setText(text)
        screen.findViewById<View>(R.id.btn_search).performClick()
        host.settle()
    }

    @Test
    fun aSupplierSearchListsTheSupplierAndATapOpensItsDeliveryForm() {
        host.signIn()
        host.choose("Buying", "Log Delivery")
        host.waitFor(ProjectListActivity::class.java)
        host.tap("Quayside Offices")
        val screen = host.waitFor(DeliveryFormSearch::class.java)
        search(screen, "build base")
        host.tap("Build Base")
        val spinner = host.waitFor(DeliveryForm::class.java).findViewById<Spinner>(R.id.sp_po)
        // This supplier gives two entries in the PO spinner, the first being "PO-1001 Cement".
        assertTrue(host.waitUntil { spinner.adapter?.count == 2 })
        assertEquals("PO-1001 Cement", spinner.adapter.getItem(0))
    }

    @Test
    fun aPoSearchKeepsToTheSiteAndNoResultOffersTheEmptyForm() {
        host.signIn()
        host.choose("Buying", "Log Delivery")
        host.waitFor(ProjectListActivity::class.java)
        host.tap("Quayside Offices")
        val screen = host.waitFor(DeliveryFormSearch::class.java)
        screen.findViewById<View>(R.id.tv_purchaseOrder).performClick()
        // The lower-case query "po-1002" still lists PO-1002.
        search(screen, "po-1002")
        host.find { it is TextView && it.text.toString() == "PO-1002" }
        // PO-1003 finds nothing here, so an alert appears; its negative button opens an empty
        // DeliveryForm with the PO row li_po hidden.
        search(screen, "PO-1003")
        assertTrue(host.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        host.settle()
        val form = host.waitFor(DeliveryForm::class.java)
        assertEquals(View.GONE, form.findViewById<View>(R.id.li_po).visibility)
    }

    @Test
    fun anOrderIsCreatedForThePickedPackageAndSupplierThenItsReceiptIsUploaded() {
        host.signIn()
        host.choose("Buying", "Create an order")
        host.waitFor(ProjectListActivity::class.java)
        host.tap("Quayside Offices")
        val screen = host.waitFor(CreatePO::class.java)
        val supplier = screen.findViewById<AutoCompleteTextView>(R.id.ac_supplier)
        // Waits for both lists to load from the server, four suppliers and two packages, before
        // index 1 of the packages is picked.
        assertTrue(host.waitUntil { supplier.adapter?.count == 4 && screen.findViewById<Spinner>(R.id.sp_package).adapter?.count == 2 })
        screen.findViewById<Spinner>(R.id.sp_package).setSelection(1)
        host.settle()
        screen.findViewById<EditText>(R.id.et_description).setText("Blocks")
        // A lone "." is not a price, so submit stops at the price alert and no order is created.
        screen.findViewById<EditText>(R.id.et_amount).setText(".")
        screen.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("Please make sure you have entered a price.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        screen.findViewById<EditText>(R.id.et_amount).setText("125.5")
        // The supplier is typed in lower case, yet the posted order still carries supplierId
        // sup-timber.
        supplier.setText("north timber")
        screen.findViewById<View>(R.id.btn_submit).performClick()
        val receiptScreen = host.waitFor(AddPicturePO::class.java)
        host.find { it is TextView && it.text.toString() == "PO-1004" }
        // The order this submit added is the fourth in the server's collection, index 3, and
        // AddPicturePO shows its number, PO-1004.
        val order = host.api.list("packageOrders")[3].asJsonObject
        assertEquals(listOf("s-quay", "sup-timber", "pc-frame", "125.5"),
                listOf("projectId", "supplierId", "packageCodeId", "amount").map { order.get(it).asString })
        receiptScreen.findViewById<View>(R.id.btn_confirm).performClick()
        // Takes a 6-pixel-wide photo, so the decoded upload can be matched to it below.
        takePhoto(receiptScreen, 6)
        assertTrue(host.waitUntil { host.api.list("orderDocuments").size() == 1 })
        // Once the success animation ends the user is back on the dashboard the order was started from.
        assertTrue(host.waitUntil { host.advance(1); host.top is Main })
        // (a dialog of a screen that has closed goes with its window)
        assertFalse(ShadowDialog.getShownDialogs().any { d -> d.isShowing && host.stack.any { it.get() === generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } } })
        val receipt = host.api.list("orderDocuments")[0].asJsonObject
        assertEquals(listOf(order.get("id").asString, "ProjectPackageOrder", "image/jpeg", "p-alex"),
                listOf("regardingEntityId", "regardingEntityType", "contentType", "createdById").map { receipt.get(it).asString })
        // The content field is base64 text, and the MIME decoder also accepts line breaks within
        // it; a decoded width of 6 ties the upload to the photo taken above.
        val jpeg = java.util.Base64.getMimeDecoder().decode(receipt.get("content").asString)
        assertEquals(6, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width)
    }

    /** Answers the camera [screen] opened (after the permission, if it asked) with a [size]-pixel thumbnail. */
    private fun takePhoto(screen: Activity, size: Int) {
        host.grantAsked()
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        // The result carries the thumbnail under the "data" extra, the form ACTION_IMAGE_CAPTURE
        // uses to return a small bitmap.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)))
        host.settle()
    }

    /** Signs in with the camera allowed and opens Log Delivery at Quayside Offices for the supplier [name] that [search] finds. */
    private fun deliveryFormFor(search: String, name: String): DeliveryForm {
        // Granting CAMERA before signing in lets the delivery photos start without a permission
        // prompt.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.CAMERA)
        host.signIn()
        host.choose("Buying", "Log Delivery")
        host.waitFor(ProjectListActivity::class.java)
        host.tap("Quayside Offices")
        search(host.waitFor(DeliveryFormSearch::class.java), search)
        host.tap(name)
        return host.waitFor(DeliveryForm::class.java)
    }

    @Test
    fun aDeliveryAgainstThePickedOrderIsPostedWithItsPhotosAndDetails() {
        val form = deliveryFormFor("build base", "Build Base")
        val spinner = form.findViewById<Spinner>(R.id.sp_po)
        assertTrue(host.waitUntil { spinner.adapter?.count == 2 })
        // Index 1 picks the order that the posted delivery names as orderId o-2.
        spinner.setSelection(1)
        form.findViewById<View>(R.id.li_add_note).performClick()
        takePhoto(form, 5)
        form.findViewById<View>(R.id.btn_submit).performClick()
        // A note photo with no item photo and no description is not enough to submit.
        assertEquals("Please ensure you have added images and a description.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        form.findViewById<View>(R.id.li_add_item).performClick()
        takePhoto(form, 7)
        // Choosing rb_full shows up as deliveryType "20" in the posted JSON.
        form.findViewById<RadioButton>(R.id.rb_full).isChecked = true
        form.findViewById<EditText>(R.id.et_description).setText("By the site cabin")
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(host.waitUntil { host.api.list("deliveries").size() == 1 })
        assertTrue(host.waitUntil { host.advance(1); form.isFinishing })
        val delivery = host.api.list("deliveries")[0].asJsonObject
        assertEquals(listOf("o-2", "20", "By the site cabin", "p-alex"),
                listOf("orderId", "deliveryType", "orderLeftDetails", "loggedById").map { delivery.get(it).asString })
        // Each takePhoto call added one image, so there is one note image and one item image.
        assertEquals(listOf(1, 1), listOf("deliveryNoteImages", "deliveryItemImages").map { delivery.getAsJsonArray(it).size() })
    }

    @Test
    fun aDeliveryFromASupplierWithNoOrdersIsPostedWithoutAnOrder() {
        val form = deliveryFormFor("acme", "Acme Scaffolding")
        // A supplier with no orders leaves a single spinner entry, and the delivery is then posted
        // with an empty orderId.
        assertTrue(host.waitUntil { form.findViewById<Spinner>(R.id.sp_po).adapter?.count == 1 })
        form.findViewById<View>(R.id.li_add_note).performClick()
        takePhoto(form, 5)
        form.findViewById<View>(R.id.li_add_item).performClick()
        takePhoto(form, 7)
        form.findViewById<EditText>(R.id.et_description).setText("At the gate")
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(host.waitUntil { host.api.list("deliveries").size() == 1 })
        assertEquals("", host.api.list("deliveries")[0].asJsonObject.get("orderId").asString)
    }
}
