/*
 * Lets the user build a list of attendees, found by name search or by scanning an ID card's QR
 * code, and then submits them in one of two modes. The boolean "isAssign" extra sets the mode in
 * onCreate. It decides which extras are read, which labels setViews shows, and whether the submit
 * button calls assignTask or postToolBoxTalk. Search results and scans both go through
 * attendeeClicked, which edits horizontalList, the shared list that both submit paths read. The
 * search and toolbox talk callbacks switch to the UI thread with runOnUiThread before touching
 * views.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference
import com.dalnozo.chime.chimesite.model.Domain.Tasks.ITaskRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Models.CreateActionTypeTaskBatch
import com.dalnozo.chime.chimesite.model.Domain.Tasks.OkHttpTaskRepository
import com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.IToolboxTalkRepository
import com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.Models.AttendeeEntityReference
import com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.Models.CreateToolboxTalkCommand
import com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.Models.TrainerEntityReference
import com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.OkHttpToolboxTalkRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.WebLogin.CaptureActivityPortrait
import com.google.zxing.integration.android.IntentIntegrator

import kotlinx.android.synthetic.main.activity_tool_box_attendees.*

import org.json.JSONException
import org.json.JSONObject

class TaskAttendees : ChimeAppCompatActivityBase() {


    /**
     * Chosen attendees. attendeeClicked keeps at most one entry per id, and the horizontal adapter
     * holds this same instance.
     */
    private val horizontalList = ArrayList<User>()

    private lateinit var contactRepository: IContactRepository
    private lateinit var toolboxTalkRepository: IToolboxTalkRepository
    private lateinit var taskRepository : ITaskRepository

    /**
     * Set only when not in assign mode, so reading it in assign mode would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolboxTalkName: String
    private lateinit var toolboxTalkId: String

    /**
     * Filled only in assign mode from the "selectedTaskList" extra; its ids become the task ids of
     * the batch.
     */
    private var selectedToolboxTalks = ArrayList<EntityReference>()

    private var isAssign = false
    private lateinit var actionTypeId: String

    private lateinit var uiViewController: UIViewController

    private lateinit var scanIntegrator: IntentIntegrator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = this
        setContentView(R.layout.activity_tool_box_attendees)

        taskRepository = OkHttpTaskRepository(chimeApplication, chimeApplication.webClient)
        toolboxTalkRepository = OkHttpToolboxTalkRepository(chimeApplication, chimeApplication.webClient)
        contactRepository = OkHttpContactRepository(chimeApplication, chimeApplication.webClient)

        // The default of false means a missing extra opens the toolbox talk mode.
        isAssign = intent.getBooleanExtra("isAssign",false)
        actionTypeId = intent.getStringExtra("actionType")

        if (!isAssign) {
            toolboxTalkId = intent.getStringExtra("toolboxId")
            toolboxTalkName = intent.getStringExtra("toolboxName")
        }else{
            selectedToolboxTalks = intent.getSerializableExtra("selectedTaskList") as ArrayList<EntityReference>
        }

        // Must run after isAssign is read, because it picks the labels by mode.
        setViews()

        uiViewController = UIViewController(this)

        rv_vertical.layoutManager = LinearLayoutManager(context)
        rv_horizontal.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)


        // The adapter gets the list itself, not a copy, so attendeeClicked only has to notify it
        // after changing the list.
        rv_horizontal.adapter = TaskAttendeesHorizontalAdapter(context, this, horizontalList)

        //Search button
        btn_search.setOnClickListener {

            // The trimmed check rejects text made only of spaces, but the untrimmed text is what
            // gets searched.
            if (et_name.text.toString().trim().isNotEmpty()) {
                searchUsersByName(et_name.text.toString())
            } else {
                Toast.makeText(this, "Please enter a name in the text box", Toast.LENGTH_LONG).show()
            }
        }

        iv_scanqr.setOnClickListener {
            openQrCodeScanner()
        }

        btn_add_talk.setOnClickListener {

                if(isAssign) {
                        assignTask()
                }else {
                        postToolBoxTalk()
                }
        }

        iv_back.setOnClickListener {
            onBackPressed()
        }


    }


    private fun assignTask() {

        // Arguments are the action type id, then every attendee's id, then every selected task id;
        // an attendee with a null id makes the !! throw.
        val actionTaskBatch = CreateActionTypeTaskBatch(
                actionTypeId,
                horizontalList.map { it.id!! },
                selectedToolboxTalks.map { it.id })

        // Once the batch call completes, the callback opens Main.
        taskRepository.CreateActionTaskBatch(actionTaskBatch){
            startActivity(Intent(this,Main::class.java))
        }



    }
    private fun postToolBoxTalk() {

        // The progress dialog appears before the request is sent.
        uiViewController.displayProgressDialog(this)

        // Each attendee becomes a reference made from its name and id; a null in either throws.
        val attendees = horizontalList.map { AttendeeEntityReference(it.name!!, it.id!!) }

        val command = CreateToolboxTalkCommand(
                attendees,
                toolboxTalkName,
                "",
                toolboxTalkId,
                TrainerEntityReference(chimeMobileContext().userData.name!!, chimeMobileContext().userData.resourceId!!))


        val context = this

        toolboxTalkRepository.createToolboxTalk(command) {
            // The repository callback is switched to the UI thread; the activity finishes only
            // once the success dialog hands control back.
            runOnUiThread { context.uiViewController.showSuccessDialog(context) {
                finish()
            } }
        }

    }

    //Opens the QR code scanner.
    private fun openQrCodeScanner() {

        // A new integrator is made for every scan, and the scanned result comes back through
        // onActivityResult.
        scanIntegrator = IntentIntegrator(this)
        scanIntegrator
                .setBeepEnabled(true)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setCaptureActivity(CaptureActivityPortrait::class.java)
                .setPrompt(this.chimeMobileContext().stringManager.getString("f0eff5d0-8f2e-424c-b405-5c6cdb3dfacd") ?: "Please scan the persons ID card")
                .initiateScan()
    }

    //Searches the user repository for a user with a given name.
    private fun searchUsersByName(userName: String) {

            // An empty result shows a toast; otherwise a new vertical adapter replaces any earlier
            // results with the new list.
            contactRepository.search(userName) {


                if (it.size == 0) {

                    runOnUiThread { Toast.makeText(this, "We couldn't find $userName", Toast.LENGTH_LONG).show() }

                } else {
                    runOnUiThread { rv_vertical.adapter = TaskAttendeesVerticalAdapter(this, this, it) }

                }
            }
    }
    //Sets all views to follow branding.
    private fun setViews(){

        // Button and title text depend on the mode, each falling back to English when the string
        // manager returns null.
        if(isAssign){
            btn_add_talk.text =  chimeMobileContext().stringManager.getString("d10f11fe-7986-4c01-8f74-0ee44bf29873") ?: "Add Task"
            tv_title.text =  chimeMobileContext().stringManager.getString("091354bf-3521-4017-8d57-e6ffc9695ea6") ?: "Assign"

        }else{
            btn_add_talk.text =  chimeMobileContext().stringManager.getString("7b15c72e-fc0e-46a1-ba01-805da4621de3") ?: "Add Toolbox Talk"
            tv_title.text =  chimeMobileContext().stringManager.getString("d3590a73-a074-4f3b-9c01-bb0a724f4606") ?: "Toolbox Talk Attendees"

        }

        et_name.hint = chimeMobileContext().stringManager.getString("ca221cce-9775-438e-a47d-2eacffdb82e8") ?: "Press here to search..."
        // Colours come from the branding held in the mobile context.
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        btn_add_talk.setBackgroundColor(chimeMobileContext().PrimaryColour())
        btn_add_talk.setTextColor(chimeMobileContext().ButtonColour())
    }

    //Interpret the contents of the QR Code and create a new user based on this.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // parseActivityResult returns null for results the scanner didn't produce, so those are
        // skipped.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

        if (scanResult != null) {

            // A cancelled scan is ignored.
            if (resultCode == Activity.RESULT_OK) {

                // Contents that are not JSON, or that lack "displayName" or "id", are ignored.
                try {
                    val workerObject = JSONObject(scanResult.contents.toString())

                    if (workerObject.getString("displayName") != null) {

                        val user = User()
                        // getString throws JSONException when a key is missing, so no user is
                        // added unless both "id" and "displayName" are present.
                        user.id = workerObject.getString("id")
                        user.name = workerObject.getString("displayName")

                        // Passing false adds the scanned user, which follows the same duplicate
                        // rule as a search pick.
                        attendeeClicked(user, false)
                    }
                } catch (e: JSONException) {
                }

            }
        }
    }

    //Attendee has been clicked
    //Add or remove attendee to horizontal list.
    fun attendeeClicked(user: User, isRemove: Boolean) {

        if (isRemove) {
            // Removal depends on User's equals to match the entry.
            horizontalList.remove(user)

        } else if (horizontalList.none { it.id == user.id }) {

            // Only an id not already in the list is added; scanning the same card twice leaves one
            // entry.
            horizontalList.add(user)
        }

        // The adapter is set in onCreate, before any click or scan result can reach this method.
        rv_horizontal.adapter!!.notifyDataSetChanged()

        // After every change, the list and the submit button are hidden when the list is empty and
        // shown otherwise.
        if (horizontalList.isEmpty()) {
            rv_horizontal.visibility = View.GONE
            btn_add_talk.visibility = View.GONE

        } else {

            rv_horizontal.visibility = View.VISIBLE
            btn_add_talk.visibility = View.VISIBLE
        }
    }
}
