/*
 * Shows outstanding tasks as rows of entity name and description, with the row checkbox hidden,
 * and decides what a tap does. A tap opens DocumentPdfViewer with the task and isSignTask, unless
 * deletion is enabled. In that case showDialog offers Preview and Delete, plus a button that opens
 * TaskAttendees for toolbox talk subjects on a site list. Delete marks the task cancelled on a
 * user's list or complete on a site's list through the repository, and the activity finishes in
 * the repository callback.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes.tasklist

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Tasks.ITaskRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Task
import com.dalnozo.chime.chimesite.view.TaskTypes.DocumentPdfViewer
import com.dalnozo.chime.chimesite.view.TaskTypes.TaskAttendees

import java.io.Serializable
import java.util.ArrayList

class TaskListOutstandingAdapter(
    val chimeAndroidApplication: ChimeAndroidApplication,
    val activity: Activity,
    private val taskList: ArrayList<Task>,
    private val isSignTask: Boolean,
    private val isDeleteTask: Boolean,
    private val isForUser: Boolean,
    private val taskRepository: ITaskRepository
) : RecyclerView.Adapter<ToolBoxTalkListHolder>() {
    override fun getItemCount() = taskList.size
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ToolBoxTalkListHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false)
        return ToolBoxTalkListHolder(view)
    }

    /**
     * Binds by position from taskList and runs findViewById on every bind. The checkbox is hidden
     * on each bind, so a recycled row never shows it.
     */
    override fun onBindViewHolder(holder: ToolBoxTalkListHolder, position: Int) {
        val task = taskList[position]
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.cb_check)
        checkBox.visibility = View.GONE
        val taskName = holder.itemView.findViewById<TextView>(R.id.tv_taskName)
        taskName.text = task.regardingEntityName
        val taskDesc = holder.itemView.findViewById<TextView>(R.id.tv_taskDesc)
        taskDesc.text = task.taskDescription
        holder.itemView.setOnClickListener {
            // The dialog appears only when deletion is enabled and the list is not a user's list
            // lacking the deleteTaskFromUser permission. For example, isDeleteTask true, isForUser
            // true and the permission false goes straight to the viewer, as does isDeleteTask
            // false.
            if (isDeleteTask) {
                if (isForUser && !chimeAndroidApplication.currentChimeMobileContext.permissions.deleteTaskFromUser)
                    activity.startActivity(Intent(activity, DocumentPdfViewer::class.java).putExtra("task", task as Serializable).putExtra("isSignTask", isSignTask))
                else
                    showDialog(task)
            } else activity.startActivity(Intent(activity, DocumentPdfViewer::class.java).putExtra("task", task as Serializable).putExtra("isSignTask", isSignTask))
        }
    }

    fun showDialog(task: Task) {
        // Prepares a Looper for the calling thread when it has none, so that building the dialog
        // on a thread without a Looper does not fail.
        if (Looper.myLooper() == null) Looper.prepare()
        val alertDialogBuilder = AlertDialog.Builder(activity)

        // Each label is looked up by key in the string manager, and the English text is used when
        // that lookup returns null.
        alertDialogBuilder.setMessage(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("bfc933ca-3b51-4b83-b967-2fa08ea76398") ?: "Would you like to delete this task from the site? or would you like to preview the PDF?")
        alertDialogBuilder.setCancelable(true)

        alertDialogBuilder.setPositiveButton(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("30e05c19-ade2-4ead-a7d2-a318e70483aa")?: "Preview") { dialog, id ->
            dialog.cancel()
            activity.startActivity(Intent(activity, DocumentPdfViewer::class.java).putExtra("task", task as Serializable).putExtra("isSignTask", isSignTask))
        }

        alertDialogBuilder.setNegativeButton(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("82e7e76f-c6d3-4ece-96ad-eff57d75c27f")?: "Delete") { dialog, id ->
            dialog.cancel()
            // activity.finish() is passed as the completion callback, so the screen closes when
            // the repository invokes it rather than straight after the tap.
            if (isForUser)
                taskRepository.MarkTaskAsCancelled(task.id, { activity.finish() })
            else
                taskRepository.MarkTaskAsComplete(task.id, { activity.finish() })
        }
        // On a site's list a talk can also be recorded as delivered: TaskAttendees takes its attendees.
        if (!isForUser && task.regardingEntityType == "ToolboxTalkSubject")
            alertDialogBuilder.setNeutralButton(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("7b15c72e-fc0e-46a1-ba01-805da4621de3") ?: "Add Toolbox Talk") { dialog, id ->
                activity.startActivity(Intent(activity, TaskAttendees::class.java).putExtra("toolboxId", task.regardingEntityId).putExtra("toolboxName", task.regardingEntityName).putExtra("actionType", "ToolboxTalkSubject"))
            }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

}
