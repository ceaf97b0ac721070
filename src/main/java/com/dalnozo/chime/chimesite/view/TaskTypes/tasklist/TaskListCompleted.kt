/*
 * Activity that lists the completed tasks for one user and action type, both taken from the
 * launching intent's "regardingId" and "actionType" string extras. onCreate builds the task
 * repository, gives the RecyclerView a vertical layout, styles the screen and then asks the
 * repository for the completed tasks. The repository callback posts to the UI thread, where the
 * list is shown with TaskListOutstandingAdapter and all three of its flags set to false.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes.tasklist

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Tasks.ITaskRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.OkHttpTaskRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class TaskListCompleted : ChimeAppCompatActivityBase() {

    private lateinit var uiViewController: UIViewController
    private lateinit var userId: String
    private lateinit var actionTypeId: String
    private lateinit var taskRepository : ITaskRepository


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recyclerview_generic)

        // Must be created before getRams runs, since that call uses it.
        taskRepository = OkHttpTaskRepository(this.getChimeApplication(), this.getChimeApplication().webClient)

        userId = intent.getStringExtra("regardingId")
        actionTypeId = intent.getStringExtra("actionType")

        uiViewController = UIViewController(this)

        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = LinearLayoutManager(this)

        setViews()

        getRams()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

    }

    override fun onResume() {
        super.onResume()

    }

    private fun getRams(){

        // The result arrives in the callback; the adapter is set inside runOnUiThread because
        // Android views may only be changed on the main thread.
        taskRepository.GetCompletedByUserByActionType(userId, actionTypeId) {
            runOnUiThread { findViewById<RecyclerView>(R.id.rv_vertical).adapter = TaskListOutstandingAdapter(getChimeApplication(), this@TaskListCompleted, it, false,false, false, taskRepository) }
        }

        // Runs as soon as the repository call returns, not from inside the callback.
        uiViewController.dismissDialog()
    }

    private fun setViews(){

        findViewById<TextView>(R.id.tv_title).apply {
            // The title text is looked up by key; when the string manager returns null, the
            // literal "Completed" is used.
            text = chimeMobileContext().stringManager.getString("bfcd8e4e-fd8c-40ec-962d-5fd4bd514abc") ?: "Completed"
        }

        findViewById<ConstraintLayout>(R.id.container).apply {
            setBackgroundColor(chimeMobileContext().BackGroundColour())
        }
        findViewById<View>(R.id.vw_colourview).apply {
            setBackgroundColor(chimeMobileContext().PrimaryColour())
        }
        findViewById<TextView>(R.id.tv_title).apply {
            setTextColor(chimeMobileContext().ButtonColour())
        }
    }
}
