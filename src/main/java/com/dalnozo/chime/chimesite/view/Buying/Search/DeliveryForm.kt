/*
 * Records a delivery: it can load purchase orders for a project and supplier into a spinner,
 * collects camera thumbnails of delivery notes and delivered items plus a description and a
 * full/part choice, then posts them all as one JSON body. onCreate reads the intent extras, styles
 * and labels the views, then either fetches orders or hides the order picker. Camera taps use
 * request code 1 for note images and 2 for item images, and reuse that code for the permission
 * request, so both result callbacks send each photo to the matching list. supplierId is shared
 * state: it starts as the intent's "id" and is replaced by the selected order's id, which
 * postDeliveryForm sends as orderId.
 */
package com.dalnozo.chime.chimesite.view.Buying.Search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Deliveries.OkHttpDeliveryRepository
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.IOrdersRepository
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models.PackageOrder
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.OkHttpOrdersRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import org.json.JSONArray
import org.json.JSONObject

class DeliveryForm : ChimeAppCompatActivityBase() {

    /**
     * Captured thumbnails in capture order, kept as Bitmaps until submit, when each is
     * Base64-encoded; item images fill itemImages and note images fill noteImages.
     */
    private val itemImages = arrayListOf<Bitmap>()
    private val noteImages = arrayListOf<Bitmap>()

    private lateinit var uiViewController : UIViewController

    private lateinit var supplierId: String
    private lateinit var projectId:String

    /**
     * Parallel lists: spinner position i shows poNumberStrings[i] and maps to poNumberList[i],
     * except when no orders came back and poNumberStrings holds only a placeholder.
     */
    var poNumberList = arrayListOf<PackageOrder>()
    var poNumberStrings = arrayListOf<String>()

    private lateinit var ordersRepository: IOrdersRepository

    /**
     * When true the activity was opened for a known order, so the order picker is hidden and the
     * intent's id is sent as orderId unchanged.
     */
    private var isSearchByPO:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_form)
        ordersRepository = OkHttpOrdersRepository(
                getChimeApplication(), getChimeApplication().webClient)

        isSearchByPO = intent.getBooleanExtra("isSearchByPO", false)
        // Despite the name, this value is sent as orderId at submit, and a spinner selection
        // overwrites it with an order id.
        supplierId = intent.getStringExtra("id")
        projectId = (intent.getSerializableExtra("project") as com.dalnozo.chime.chimesite.model.Domain.Sites.Project).id

        setViews()
        // Must be created before getPoNumbers runs below, because that method shows a progress
        // dialog through it.
        uiViewController = UIViewController(this)

        findViewById<Spinner>(R.id.sp_po).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // With zero orders the spinner still shows one placeholder row, so without this
                // guard selecting it would index an empty poNumberList.
                if (!poNumberList.isEmpty()) {
                    supplierId = poNumberList[p2].id!!
                }
            }

        }

        findViewById<LinearLayout>(R.id.li_add_note).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // Code 1 marks a note image; onActivityResult adds the result to noteImages.
                startActivityForResult(Intent(ACTION_IMAGE_CAPTURE), 1)
            } else {
                // The permission request reuses code 1 so a grant in onRequestPermissionsResult
                // relaunches the camera for the same list.
                ActivityCompat.requestPermissions(this, Array<String>(1) { Manifest.permission.CAMERA }, 1)
            }
        }

        findViewById<LinearLayout>(R.id.li_add_item).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(Intent(ACTION_IMAGE_CAPTURE), 2)
            } else {
                ActivityCompat.requestPermissions(this, Array<String>(1) { Manifest.permission.CAMERA }, 2)
            }
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            postDeliveryForm()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // Orders are only looked up when the activity was not opened by order and the id is not
        // the literal "empty"; otherwise the picker section is hidden.
        if (!isSearchByPO && supplierId != "empty") {
            getPoNumbers()
        } else {
            findViewById<LinearLayout>(R.id.li_po).visibility = View.GONE
        }
    }

    /**
     * Clears both lists, shows a progress dialog, and asks the repository for orders; the callback
     * replaces the lists, adds a placeholder and disables the spinner when there are none, then
     * sets the adapter and dismisses the dialog. UI work runs through runOnUiThread because the
     * callback thread is not assumed to be the main one.
     */
    private fun getPoNumbers(){
        poNumberList.clear()
        poNumberStrings.clear()

        uiViewController.displayProgressDialog(this)

        ordersRepository.searchByProjectAndSupplier(
                projectId, supplierId, callback = { poNumbers ->
            poNumberList = poNumbers
            poNumberStrings = poNumberList.map { poNumber -> poNumber.name } as ArrayList<String>

            if (poNumberList.count() == 0) {
                // The placeholder goes only into poNumberStrings, leaving poNumberList empty,
                // which postDeliveryForm reads as no order and sends an empty orderId.
                poNumberStrings.add(chimeMobileContext().stringManager.getString("ff8d1e70-aee5-470f-9c01-8766583d1769",
                        "NO PO NUMBERS TO SELECT"))
                runOnUiThread {
                    findViewById<Spinner>(R.id.sp_po).isEnabled = false
                }
            }

            runOnUiThread {
                findViewById<Spinner>(R.id.sp_po).adapter = ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item,poNumberStrings)

                uiViewController.dismissDialog()

            }

        }

        )

    }

    private fun postDeliveryForm(){
        // Submission needs at least one item image, at least one note image, and a description
        // that is not just whitespace. The check trims the description, but the value sent as orderLeftDetails
        // is untrimmed.
        if (itemImages.isEmpty() || noteImages.isEmpty() || findViewById<EditText>(R.id.et_description).text.toString().trim().isEmpty()) {
            uiViewController.showDialogWithMessage(chimeMobileContext().stringManager.getString("20f18ef3-7c78-450e-878d-c9639fa845d0",
                    "Please ensure you have added images and a description."))
        } else {

            val json = JSONObject()

            // imageArray holds item images and imageArray2 holds note images, sent as
            // deliveryItemImages and deliveryNoteImages.
            val imageArray = arrayListOf<String>()
            val imageArray2 = arrayListOf<String>()

            for (i in 0 until itemImages.size) {
                imageArray.add(ChimeAndroidApplication.bitmapToBase64(itemImages[i]))
            }
            for (i in 0 until noteImages.size) {
                imageArray2.add(ChimeAndroidApplication.bitmapToBase64(noteImages[i]))
            }

            // Example: opened by supplier with no orders found, orderId is ""; opened by supplier
            // after picking the second order, orderId is poNumberList[1].id; opened by order, it
            // is the intent's id.
            if(supplierId == "empty" || (!isSearchByPO && poNumberList.isEmpty())){
                json.put("orderId", "")
            } else {
                json.put("orderId", supplierId )
            }

            // Any state other than rb_full checked, including neither radio button checked, sends
            // 10.
            if(findViewById<RadioButton>(R.id.rb_full).isChecked){
                json.put("deliveryType", 20)
            } else {
                json.put("deliveryType", 10)
            }
            json.put("orderLeftDetails", findViewById<EditText>(R.id.et_description).text.toString())

            json.put("deliveryItemImages", JSONArray(imageArray))

            json.put("deliveryNoteImages", JSONArray(imageArray2))

            runOnUiThread {
                uiViewController.displayProgressDialog(this)
            }

            // On the repository callback a success dialog is shown, and closing it finishes the
            // activity.
            OkHttpDeliveryRepository(getChimeApplication(), getChimeApplication().webClient).createDelivery(json.toString()) {
            runOnUiThread {
                uiViewController.showSuccessDialog(this) {
                    finish()
                }
            }
            }
        }
    }

    /**
     * The camera returns a thumbnail Bitmap in the "data" extra; it is appended to the list for
     * the request code and a new adapter over the whole list replaces the old one, so the strip
     * shows every image taken so far. Cancelled captures match neither branch and add nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            noteImages.add(data?.extras?.get("data") as Bitmap)

            findViewById<RecyclerView>(R.id.rv_horizontal_note).adapter = DeliveryFormImageAdapter(this, noteImages)

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            itemImages.add(data?.extras?.get("data") as Bitmap)

            findViewById<RecyclerView>(R.id.rv_horizontal_item).adapter = DeliveryFormImageAdapter(this, itemImages)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, since each request asks for the camera
        // permission alone; a denial does nothing, and a later tap asks again.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(Intent(ACTION_IMAGE_CAPTURE), 1)
        } else if (requestCode == 2 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(Intent(ACTION_IMAGE_CAPTURE), 2)
        }
    }

    /**
     * Sets horizontal strips for both image lists, applies the theme colours from
     * chimeMobileContext, and fills every label, hint and button through stringManager.getString
     * with a key and English text.
     */
    private fun setViews() {
        findViewById<RecyclerView>(R.id.rv_horizontal_note).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_horizontal_item).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(this.chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(this.chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(this.chimeMobileContext().ButtonColour())
        findViewById<Button>(R.id.btn_submit).setTextColor(chimeMobileContext().ButtonColour())

        findViewById<TextView>(R.id.tv_title).text = this.chimeMobileContext().stringManager.getString("9c7b642c-4e75-4985-bacb-e0c6f0710e75",
                "Delivery Log")

        findViewById<TextView>(R.id.tv_potitle).text = this.chimeMobileContext().stringManager.getString("6888fc5f-caf3-487b-b6d3-de0316a3e471",
                "Select a purchase order")

        findViewById<TextView>(R.id.tv_delivery_title).text = this.chimeMobileContext().stringManager.getString("8ef33c9e-b270-4b94-aa33-7751020117c4",
                "Select a delivery type")

        findViewById<RadioButton>(R.id.rb_part).text = this.chimeMobileContext().stringManager.getString("5b329091-b721-4eca-b13e-4c4f6aa3fcdb",
                "Part")

        findViewById<RadioButton>(R.id.rb_full).text = this.chimeMobileContext().stringManager.getString("085b2797-807a-4a7e-919e-b4416f359adc",
                "Full")

        // Sets tv_potitle a second time with the same key and text as above, so the visible result
        // is unchanged.
        findViewById<TextView>(R.id.tv_potitle).text = this.chimeMobileContext().stringManager.getString("6888fc5f-caf3-487b-b6d3-de0316a3e471",
                "Select a purchase order")

        findViewById<TextView>(R.id.tv_descriptiontitle).text = this.chimeMobileContext().stringManager.getString("8cacd5f2-4b82-4ff0-bee0-b3da89c9b9b4",
                "Describe where you left it")

        findViewById<EditText>(R.id.et_description).hint = this.chimeMobileContext().stringManager.getString("0ef5f88b-39f2-4353-9dd3-42d3540be8b4",
                "Press here to add a description...")

        findViewById<TextView>(R.id.tv_delivery_note_title).text = this.chimeMobileContext().stringManager.getString("32c83e65-47d8-4a78-837e-5493288a2018",
                "Delivery note image(s)")

        findViewById<TextView>(R.id.tv_delivery_item_title).text = this.chimeMobileContext().stringManager.getString("bfdf3f3b-0690-4e09-990c-e09582f1bf98",
                "Delivery item images(s)")

        // Both "Add image" labels share one key, so a change to that string affects the item and
        // note buttons together.
        findViewById<TextView>(R.id.tv_add_item).text = this.chimeMobileContext().stringManager.getString("8402c7d1-4109-472d-8c71-817b331997f8",
                "Add image")

        findViewById<TextView>(R.id.tv_add_note).text = this.chimeMobileContext().stringManager.getString("8402c7d1-4109-472d-8c71-817b331997f8",
                "Add image")

        findViewById<Button>(R.id.btn_submit).text = this.chimeMobileContext().stringManager.getString("93e94f9f-6335-4666-8d27-e461de834872",
                "Submit")
    }
}
