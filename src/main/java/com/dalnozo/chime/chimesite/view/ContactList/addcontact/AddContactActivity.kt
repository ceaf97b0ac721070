/*
 * Drives a form that creates a contact for the contact role passed in the launching intent, posts
 * it through the contact repository, then opens the new contact's details. onCreate builds the
 * four repositories and reads the role. If the role needs a photo, the camera flow runs first and
 * checkRequirements only runs after a photo is returned. Otherwise checkRequirements runs at once:
 * it shows the fields the role needs and loads the lists behind those spinners. The spinner
 * listeners hold the chosen entries, and createContact checks them against the role before it
 * builds the command.
 */
package com.dalnozo.chime.chimesite.view.ContactList.addcontact

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.app.ActivityCompat

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Clients.IClientRepository
import com.dalnozo.chime.chimesite.model.Domain.Clients.OkHttpClientRepository
import com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models.ContactRoleModel
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.CreateContactCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.ISupplierRepository
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.OkHttpSupplierRepository
import com.dalnozo.chime.chimesite.model.Domain.Trades.ITradeRepository
import com.dalnozo.chime.chimesite.model.Domain.Trades.OkHttpTradeRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView

import kotlinx.android.synthetic.main.activity_add_contact.*

import java.io.Serializable
import java.util.ArrayList

/**
 * All state lives on this activity instance. The selections and the photo persist only while the
 * screen is open.
 */
class AddContactActivity : ChimeAppCompatActivityBase() {

    /**
     * Created in onCreate before any dialog call. Every progress, error and success dialog on this
     * screen goes through it.
     */
    lateinit var uiViewController: UIViewController
    /**
     * Read from the "contactRole" intent extra. It decides which fields show, which ones
     * validation demands, and whether the camera opens first.
     */
    private lateinit var contactRole: ContactRoleModel
    /**
     * Each entity list and its name list are index-aligned, so spinner position n maps to list
     * entry n. The loaders replace both lists rather than clearing them.
     */
    var supplierList = ArrayList<IEntityReference>()
    var supplierNameList = ArrayList<String>()
    var tradeList = ArrayList<IEntityReference>()
    var tradeNameList = ArrayList<String>()
    var clientList = ArrayList<IEntityReference>()
    var clientNameList = ArrayList<String>()
    private lateinit var supplierRepository : ISupplierRepository
    private lateinit var tradeRepository : ITradeRepository
    private lateinit var clientRepository : IClientRepository
    private lateinit var contactRepository: IContactRepository
    /**
     * The three selections stay null until a spinner reports a position that falls inside its
     * entity list. A null value fails validation only when the role requires that field.
     */
    private var selectedSupplier : IEntityReference? = null
    private var selectedClient : IEntityReference? = null
    private var selectedTrade : IEntityReference? = null
    /**
     * Holds the Base64 form of the captured bitmap. It stays null when the role needs no photo,
     * and it is sent as is in the command.
     */
    private var photoString : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_contact)


        // All four repositories share the application's web client.
        clientRepository = OkHttpClientRepository(chimeAndroidApplication = chimeApplication, webClient = chimeApplication.webClient)
        supplierRepository = OkHttpSupplierRepository(application = chimeApplication, webClient = chimeApplication.webClient)
        tradeRepository = OkHttpTradeRepository(chimeAndroidApplication = chimeApplication, webClient = chimeApplication.webClient)
        contactRepository = OkHttpContactRepository(chimeAndroidApplication = chimeApplication, okHttpWebClient = chimeApplication.webClient)


        // The cast throws if the extra is missing or of another type. The role must therefore be
        // supplied by whoever starts this activity.
        contactRole = intent.getSerializableExtra("contactRole") as ContactRoleModel
        uiViewController = UIViewController(this)
        // Must follow the role read, because the title appends contactRole.name.
        setViews()
        // With a photo required, field setup and list loading wait for onActivityResult. A
        // cancelled capture or a refused permission closes the screen before any list loads.
        if(this.contactRole.photoRequired){
            openCamera()
        } else {
            checkRequirements()
        }
        iv_back.setOnClickListener{
            onBackPressed()
        }
        btn_create_contact.setOnClickListener {
            createContact()
        }
        sp_client.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The entry at the chosen position is taken. An empty list shows only the
                    // placeholder and disables the spinner, so a required client then always
                    // fails validation.
                    selectedClient = if(position < clientList.size) {
                                        clientList[position]
                                    }else {
                                        null
                                    }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        sp_trade.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Same mapping as the client spinner: the entry at the chosen position.
                selectedTrade = if(position < tradeList.size){
                                    tradeList[position]
                                }else {
                                    null
                                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        sp_supplier.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Same mapping as the client spinner: the entry at the chosen position.
                selectedSupplier = if(position < supplierList.size){
                                    supplierList[position]
                                }else {
                                    null
                                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * Applies theme colours and localized texts. Each text is fetched from the string manager with
     * a key and the literal shown beside it.
     */
    private fun setViews(){
        // For example, a role named "Plumber" yields "Add Plumber" when the lookup returns "Add".
        tv_title.text = chimeMobileContext().stringManager.getString("257ddfcf-ae11-41aa-af6d-e0a07ea038f4", "Add") + " " + contactRole.name
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        et_firstname.setTextColor(chimeMobileContext().TVColour())
        et_lastname.setTextColor(chimeMobileContext().TVColour())
        et_phonenumber.setTextColor(chimeMobileContext().TVColour())
        et_firstname.hint = chimeMobileContext().stringManager.getString("3d4ce426-55fe-4155-b0e5-424a0ca6e379", "First Name")
        et_lastname.hint = chimeMobileContext().stringManager.getString("5dde9841-6034-4611-9fee-a996a3d22c88", "Last Name")
        et_phonenumber.hint = chimeMobileContext().stringManager.getString("30bbca4e-0f65-44e7-83f0-2b935c21f03b", "Mobile Number")
        btn_create_contact.text = chimeMobileContext().stringManager.getString("ebb3e0a3-30a7-47f6-8cfb-357034249716", "Create Contact")
    }

    /**
     * Shows or hides each input to match the role. It starts a remote load only for the spinners
     * that stay visible, so hidden spinners keep empty lists and null selections.
     */
    private fun checkRequirements() {
        if(contactRole.photoRequired){
            iv_profileimage.visibility = View.VISIBLE
        } else {
            iv_profileimage.visibility = View.GONE
        }
        if(contactRole.phoneNumberRequired){
            et_phonenumber.visibility = View.VISIBLE
        } else {
            et_phonenumber.visibility = View.GONE
        }
        // Each required spinner fetches its own list. The three loads are independent, so they can
        // finish in any order.
        if(contactRole.tradeRequired){
            sp_trade.visibility = View.VISIBLE
            getTrades()
        } else {
            sp_trade.visibility = View.GONE
        }
        if(contactRole.supplierRequired){
            sp_supplier.visibility = View.VISIBLE
            getSuppliers()
        } else {
            sp_supplier.visibility = View.GONE
        }
        if(contactRole.clientRequired){
            sp_client.visibility = View.VISIBLE
            getClients()
        } else {
            sp_client.visibility = View.GONE
        }
    }

    /**
     * Loads suppliers into the supplier spinner. getTrades and getClients follow the same steps
     * for their own spinners and lists.
     */
    private fun getSuppliers(){
        // Resets both lists before the request. Until the callback arrives, any selection maps to
        // null.
        supplierList = ArrayList<IEntityReference>()
        supplierNameList = ArrayList<String>()
        // The result arrives in a callback. View changes inside it are posted with runOnUiThread.
        supplierRepository.GetAll {
            when(it) {
                is Outcome.Success ->{
                    // On success the repository's list replaces the reset one, and its display
                    // names build the aligned name list.
                    supplierList = it.value as ArrayList<IEntityReference>
                    supplierNameList = supplierList.map { i-> i.displayName } as ArrayList<String>
                    // With zero suppliers, only the name list gets a placeholder entry, so it has
                    // one entry while supplierList has none. Position 0 then fails the size check
                    // in the listener and gives a null selection.
                    if(supplierList.size == 0){
                        supplierNameList.add(chimeMobileContext().stringManager.getString("10b91bd1-30b6-4947-b431-1bf8f7bf3cb8", "No suppliers available"))
                        runOnUiThread { sp_supplier.isEnabled = false }
                    }
                    // Setting the adapter is what fills the dropdown. It happens after the empty
                    // check, so the placeholder is included.
                    runOnUiThread {
                        sp_supplier.adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, supplierNameList)
                    }
                }
                is Outcome.Error -> {
                    // On failure the spinner gets no adapter, so no supplier can be chosen. A
                    // required supplier then blocks creation until the screen is reopened.
                    runOnUiThread {
                        uiViewController.showDialogWithMessage("Suppliers could not be loaded. Please try again.")
                    }

                }
            }

        }
    }

    /**
     * Same flow as getSuppliers, applied to trades and the trade spinner.
     */
    private fun getTrades(){
        tradeList = ArrayList<IEntityReference>()
        tradeNameList = ArrayList<String>()
        tradeRepository.GetAll{
            when(it){
                is Outcome.Success ->{
                    // Same empty handling as suppliers: an empty result leaves one placeholder
                    // name and the spinner is disabled.
                    tradeList = it.value as ArrayList<IEntityReference>
                    tradeNameList = tradeList.map { i-> i.displayName } as ArrayList<String>
                    if(tradeList.size == 0){
                        tradeNameList.add(chimeMobileContext().stringManager.getString("10b91bd1-90b6-4947-b431-1bf8f7bf3cb8", "No trades available"))
                        runOnUiThread { sp_trade.isEnabled = false }
                    }
                    runOnUiThread {
                        sp_trade.adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, tradeNameList)
                    }
                }
                is Outcome.Error -> {
                    runOnUiThread {
                        uiViewController.showDialogWithMessage("Trades could not be loaded. Please try again.")
                    }

                }
            }
        }
    }

    /**
     * Same flow as getSuppliers, applied to clients and the client spinner.
     */
    private fun getClients(){
        clientList = ArrayList<IEntityReference>()
        clientNameList = ArrayList<String>()
        clientRepository.GetAll {
            when(it) {
                is Outcome.Success ->{
                    // Unlike the other loaders, the value is assigned without a cast.
                    clientList = it.value
                    clientNameList = clientList.map { i-> i.displayName } as ArrayList<String>
                    if(clientList.size == 0){
                        clientNameList.add(chimeMobileContext().stringManager.getString("e9ba1c50-2799-4475-93ef-2b81352cf61a", "No clients available"))
                        runOnUiThread { sp_client.isEnabled = false }
                    }
                    runOnUiThread {
                        sp_client.adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, clientNameList)
                    }

                }
                is Outcome.Error -> {
                    runOnUiThread {
                        uiViewController.showDialogWithMessage("Clients could not be loaded. Please try again.")
                    }
                }
            }
        }
    }



    /**
     * Validates the form against the role, then sends one create request and leads to the details
     * screen on completion.
     */
    private fun createContact(){
        // First and last name are needed for every role. Text that is only whitespace counts as
        // empty.
        if(et_firstname.text.trim().isEmpty() || et_lastname.text.trim().isEmpty()){
            showNilAlert()
            return
        }
        // Checks run in order (phone, supplier, trade, client) and stop at the first gap. Every
        // gap shows the same message.
        if(contactRole.phoneNumberRequired && et_phonenumber.text.trim().isEmpty()){
            showNilAlert()
            return
        } else if(contactRole.supplierRequired && selectedSupplier == null) {
            showNilAlert()
            return
        } else if(contactRole.tradeRequired && selectedTrade == null){
            showNilAlert()
            return
        } else if(contactRole.clientRequired && selectedClient == null){
            showNilAlert()
            return
        }
        // Only the selections are optional here, passed as null ids when absent. The phone text is
        // sent even when its field is hidden, in which case it is likely empty.
        val command = CreateContactCommand(selectedClient?.id,null,et_firstname.text.toString(), et_lastname.text.toString(), et_phonenumber.text.toString(), contactRole.id, photoString,selectedSupplier?.id, selectedTrade?.id)
        // The progress dialog stays open until the repository callback dismisses it.
        uiViewController.displayProgressDialog(this)
        // The callback dismisses the dialog and shows success without checking the result's type.
        // Its value is what gets passed on as the "contact" extra.
        contactRepository.createContact(command) { runOnUiThread {
            uiViewController.dismissDialog()
            // Closing the success dialog opens the details view and finishes this activity, so
            // back navigation skips the form.
            uiViewController.showSuccessDialog(this){
                startActivity(Intent(this, ContactDetailsView::class.java).putExtra("contact", it as Serializable))
                finish()
            }
        }}
    }

    /**
     * Shared by every validation failure in createContact.
     */
    private fun showNilAlert(){
        uiViewController.showDialogWithMessage(chimeMobileContext().stringManager.getString("2f4d39c9-7bf4-4a0d-818a-b96ab6376ba6", "Please make sure you have filled out all of the fields."))
    }

    /**
     * Request code 1 is used for both the permission request and the capture. The two results go
     * to different callbacks, so the shared code does not clash.
     */
    private fun openCamera(){
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(cameraIntent, 1)
        } else {
            // When permission is not yet granted, the capture starts from
            // onRequestPermissionsResult instead.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
        }
    }

    /**
     * Receives the camera result. A returned photo is the only path by which a photo-required role
     * reaches the form fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1 && resultCode == RESULT_OK){
            // The bitmap comes from the "data" extra that ACTION_IMAGE_CAPTURE returns when no
            // output location is given, which is a small thumbnail.
            iv_profileimage.setImageBitmap(data?.extras?.get("data") as Bitmap)
            // Encodes the same bitmap for the command. It is read from the intent a second time
            // rather than reused from the previous line.
            photoString = ChimeAndroidApplication.bitmapToBase64(data?.extras?.get("data") as Bitmap)
            // Only now are the fields shown and the lists loaded, because onCreate skipped this
            // step for photo-required roles.
            checkRequirements()
        } else {
            // Any result other than a successful capture with request code 1 closes the screen,
            // since a required photo cannot be obtained.
            onBackPressed()
        }
    }

    /**
     * Continues the camera flow after the permission prompt that openCamera started.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults can be empty if the prompt is interrupted. The size check keeps the index
        // read in range.
        if(requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)
        } else {
            // A refused permission means no photo is possible, so the screen closes just as it
            // does for a cancelled capture.
            onBackPressed()
        }
    }

}
