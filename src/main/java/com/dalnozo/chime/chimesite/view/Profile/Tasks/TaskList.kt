/*
 * Lists the tasks that regard one contact, passed as the serializable "contact" extra, showing
 * either the incomplete or the completed ones. Each onResume refetches all of the contact's tasks
 * into allTasks, and bindTasks then filters that cache by showOutstandingTasks and replaces the
 * adapter on the UI thread. The checkbox only flips the flag and rebinds from the cache, and it
 * does so only after a fetch has filled allTasks.
 */
package com.dalnozo.chime.chimesite.view.Profile.Tasks

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Tasks.ITaskRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.OkHttpTaskRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Task
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_task_list.*

class TaskList : ChimeAppCompatActivityBase() {

    // refreshTasksData reads contact.id with !!, so a contact whose id is null throws there.
    private lateinit var contact: User
    private lateinit var taskRepository: ITaskRepository
    // true means only incomplete tasks are shown, so the first bind shows outstanding tasks.
    private var showOutstandingTasks = true
    // This holds the unfiltered fetch result and stays uninitialized until the first fetch
    // callback.
    private lateinit var allTasks: ArrayList<Task>
    private lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_list)
        taskRepository = OkHttpTaskRepository(chimeApplication, chimeApplication?.webClient as IChimeWebClient)
        uiViewController = UIViewController(this@TaskList)

        rv_vertical.layoutManager = LinearLayoutManager(this)
        contact = intent.getSerializableExtra("contact") as User
        iv_back.setOnClickListener {
            onBackPressed()
        }

        // Checked shows completed tasks and unchecked shows incomplete ones. Toggling only
        // re-filters the cached list, with no fetch.
        cb_completed.setOnCheckedChangeListener { buttonView, isChecked ->
            showOutstandingTasks = !isChecked
            // Without this guard, toggling before the first fetch returns would throw
            // UninitializedPropertyAccessException.
            if (this::allTasks.isInitialized) bindTasks()
        }
    }

    fun refreshTasksData(){
        taskRepository.GetByRegardingId(contact.id!!){
            tasks ->
            this.allTasks = tasks
            // bindTasks posts its own work to the UI thread, so it can be called safely from the
            // repository callback.
            bindTasks()
        }
    }

    fun bindTasks(){
        runOnUiThread{

            if(showOutstandingTasks) {
                // If A is incomplete and B is complete, this branch shows only A and the other
                // branch shows only B; every bind builds a new adapter.
                rv_vertical.adapter = TaskListAdapter(this.chimeApplication, this, this.allTasks.filter {
                    !it.isComplete
                } as ArrayList<Task>,taskRepository )
            }
            else if(!showOutstandingTasks) {
                rv_vertical.adapter = TaskListAdapter(this.chimeApplication, this, this.allTasks.filter {
                    it.isComplete
                } as ArrayList<Task>,taskRepository )
            }
        }
    }

    // This runs after onCreate and again on each return to the screen, so the list is refetched
    // each time; the fetch is asynchronous, so the styling below runs before the data arrives.
    override fun onResume() {
        refreshTasksData()
        // The second argument is the fallback title passed to the string manager.
        tv_title.text = chimeMobileContext().stringManager.getString("aa74323f-53bf-40ef-bcb7-888d8b178cdb", "Task List")
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        refreshTasksData()
        super.onResume()
    }
}
