/*
 * Activity that lists the open tasks for a regarding id and action type given by the launching
 * intent. It reads the extras, builds the task repository, and styles the title, background and
 * colour bar. It then wires the back button and asks the repository for open tasks. When the
 * callback fires, the list is set on the UI thread with TaskListOutstandingAdapter, which receives
 * the sign, delete and for-user flags taken from the intent.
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

class TaskListOutstanding : ChimeAppCompatActivityBase() {

    private lateinit var uiViewController: UIViewController
    private lateinit var regardingId: String
    private lateinit var actionTypeId: String
    private lateinit var taskRepository : ITaskRepository
    /**
     * These initial values are replaced in onCreate; when an extra is missing, the defaults used
     * there are true for isSignTask and false for the other two.
     */
    private var isSignTask: Boolean = true
    private var isDeleteTask: Boolean = true
    private var isForUser: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)

        taskRepository = OkHttpTaskRepository(this.getChimeApplication(), this.getChimeApplication().webClient)

        actionTypeId = intent.getStringExtra("actionType")
        // Read as a Serializable and cast, so onCreate throws if the extra is missing or is not a
        // String.
        regardingId = intent.getSerializableExtra("regardingId") as String
        isSignTask = intent.getBooleanExtra("isSignTask", true)
        isDeleteTask = intent.getBooleanExtra("isDeleteTask", false)
        isForUser = intent.getBooleanExtra("isForUser", false)
        uiViewController = UIViewController(this)

        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = LinearLayoutManager(this)

        findViewById<TextView>(R.id.tv_title).apply {
            // Key-based lookup with "Outstanding" as the fallback text.
            text = chimeMobileContext().stringManager.getString("97e807b3-b351-42b6-aa64-4cdfdda0522f", "Outstanding")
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

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // Issued last in onCreate, after every view is set up; the adapter is set on the UI thread
        // when the results come back.
        taskRepository.GetOpenByUserByActionType(regardingId, actionTypeId) {
            runOnUiThread { findViewById<RecyclerView>(R.id.rv_vertical).adapter = TaskListOutstandingAdapter(getChimeApplication(), this@TaskListOutstanding, it, isSignTask , isDeleteTask, isForUser, taskRepository) }
        }

    }

}
