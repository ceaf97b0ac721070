/*
 * Lets the user pick toolbox talks from a server list, then either submits them as a task batch or
 * hands them on to TaskAttendees. onCreate reads the endpoint, action type and optional regarding
 * id from the intent, and getTaskList fetches the entries with OkHttp and installs
 * TaskListAssignAdapter on the UI thread. taskSelected adds or removes entries in
 * selectedTaskList. The Done button then submits directly when regardingId is present, or
 * otherwise opens TaskAttendees with the selection.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes.tasklist

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference
import com.dalnozo.chime.chimesite.model.Domain.Tasks.ITaskRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Models.CreateActionTypeTaskBatch
import com.dalnozo.chime.chimesite.model.Domain.Tasks.OkHttpTaskRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.TaskTypes.TaskAttendees

import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

class TaskListAssign : ChimeAppCompatActivityBase() {
    /**
     * Replaced at the start of each load and filled from the network callback thread.
     */
    var taskList = arrayListOf<EntityReference>()
    /**
     * remove drops the first element equal to its argument, so matching depends on how
     * EntityReference defines equality.
     */
    private var selectedTaskList = arrayListOf<EntityReference>()
    private lateinit var uiViewController: UIViewController
    private lateinit var actionTypeId: String
    private lateinit var taskTypeEndPoint: String

    private lateinit var taskRepository: ITaskRepository
    /**
     * Null when the launching intent had no regardingId; this decides whether Done submits a batch
     * or opens the attendee screen.
     */
    private var regardingId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)

        taskTypeEndPoint = intent.getStringExtra("taskTypeEndPoint")
        actionTypeId = intent.getStringExtra("actionType")
        regardingId = intent.getStringExtra("regardingId")
        taskRepository = OkHttpTaskRepository(getChimeApplication(), getChimeApplication().webClient)
        uiViewController = UIViewController(this)
        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = LinearLayoutManager(this)

        // getTaskList uses uiViewController and taskTypeEndPoint, so it must run after they are
        // assigned above.
        getTaskList()
        setViews()

        findViewById<TextView>(R.id.tv_right).setOnClickListener {

            if (selectedTaskList.isEmpty()) {
                uiViewController.showDialogWithMessage("Please select at least one toolbox talk")
            } else {

                if (regardingId != null) {
                    // The !! is needed because Kotlin cannot smart-cast a mutable property after
                    // the null check.
                    assignTask(regardingId!!)
                } else {
                    // RiskAssessment endpoints pass on the incoming action type. Every other
                    // endpoint sends the fixed id below.
                    if (taskTypeEndPoint.contains("RiskAssessment")) {
                        startActivity(Intent(this, TaskAttendees::class.java)
                                .putExtra("isAssign", true)
                                .putExtra("selectedTaskList", selectedTaskList)
                                .putExtra("actionType", actionTypeId))

                    } else {

                        startActivity(Intent(this, TaskAttendees::class.java)
                                .putExtra("isAssign", true)
                                .putExtra("selectedTaskList", selectedTaskList)
                                .putExtra("actionType", "A7D32A7F-61F4-4813-9D35-4E20E7EDB4E0"))
                    }
                }

            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun assignTask(regardingId: String) {
        // Example: with regardingId "r1" and selected talks with ids a and b, the batch carries
        // actionTypeId, listOf("r1") and listOf(a, b).
        val createTaskBatch = CreateActionTypeTaskBatch(actionTypeId, listOf(regardingId), selectedTaskList.map { it.id })
        // finish runs inside the callback, so the screen stays open until the repository calls
        // back.
        taskRepository.CreateActionTaskBatch(createTaskBatch) {
            finish()
        }
    }

    fun getTaskList() {
        // Starting from a new list means each call, including the retry after a 401, builds the
        // adapter's data from scratch instead of appending.
        taskList = arrayListOf<EntityReference>()

        // The base URL and endpoint are joined with no separator, so taskTypeEndPoint has to
        // supply any path separator the base lacks.
        val requestUrl = (chimeMobileContext().GetBaseApiUrl() + taskTypeEndPoint)
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }
        // enqueue runs these callbacks off the main thread, which is why the adapter is attached
        // through runOnUiThread.
        getChimeApplication().webClient.okHttpClient().newCall(getChimeApplication().webClient.getRequest(requestUrl, this)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                uiViewController.dismissDialog()

                uiViewController.showErrorDialog(chimeMobileContext().stringManager.getString("c9a33f37-d669-4326-b92f-9e99119d79ef", "There was a problem getting the Toolbox Talks"), e.toString(), "0", requestUrl)
            }

            override fun onResponse(call: Call, response: Response) {
                // Only exactly 200 counts as success; any other code apart from 401, including
                // other 2xx codes, goes to the error dialog.
                val resCode = response.code()
                // string() consumes the body, so it is read once here and reused by each branch.
                val responseString = response.body()?.string()
                if (resCode == 200) {
                    val jsonObject = JSONObject(responseString)
                    // The body must be an object holding a packageOrders array; each element is
                    // turned back into JSON text and parsed by Gson into an EntityReference.
                    val jsonArray = jsonObject.getJSONArray("packageOrders")
                    for (i in 0 until jsonArray.length()) {
                        val theReferenceResponse = jsonArray.getJSONObject(i)
                        val entityReference = Gson().fromJson(theReferenceResponse.toString(), EntityReference::class.java)
                        taskList.add(entityReference)

                    }
                    this@TaskListAssign.runOnUiThread {

                        findViewById<RecyclerView>(R.id.rv_vertical).adapter = TaskListAssignAdapter(this@TaskListAssign, taskList, this@TaskListAssign)
                    }

                } else if (resCode == 401) {
                    // After re-authentication the whole fetch repeats, which shows the progress
                    // dialog again.
                    getChimeApplication().webClient.reAuthenticate {
                        getTaskList()
                    }
                } else {
                    uiViewController.showErrorDialog(chimeMobileContext().stringManager.getString("c9a33f37-d669-4326-b92f-9e99119d79ef", "There was a problem getting the Toolbox Talks"), responseString!!, resCode.toString(), requestUrl)
                }
                // Runs after every response branch, including right after the 401 retry has been
                // requested.
                uiViewController.dismissDialog()
            }
        })

    }

    private fun setViews() {
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = chimeMobileContext().stringManager.getString("22014d34-3c51-4fe3-ab3b-1833d6a15391", "Done")
        findViewById<TextView>(R.id.tv_title).text = chimeMobileContext().stringManager.getString("091354bf-3521-4017-8d57-e6ffc9695ea6", "Assign")
        // Colours come from chimeMobileContext, so the header and background follow the app's
        // configured palette.
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
        findViewById<TextView>(R.id.tv_right).setTextColor(chimeMobileContext().ButtonColour())
    }

    fun taskSelected(toolboxTalk: EntityReference, addTask: Boolean) {
        // Example: calling with addTask true twice for the same talk stores it twice, and one
        // later call with false removes only one copy.
        if (addTask) {
            selectedTaskList.add(toolboxTalk)
        } else {
            selectedTaskList.remove(toolboxTalk)
        }
    }

}
