/*
 * Shows a list of tasks and sends taps on document tasks either straight to DocumentPdfViewer or
 * through a Complete/Delete dialog. onCreateViewHolder inflates an item_task row and
 * onBindViewHolder fills it from taskList. onBindViewHolder also attaches a click listener that
 * calls showDialog when the user may delete tasks. The host Activity, taskList and repository are
 * shared by every row, and deleting a task closes that Activity.
 */
package com.dalnozo.chime.chimesite.view.Profile.Tasks

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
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

class TaskListAdapter(val chimeAndroidApplication: ChimeAndroidApplication, val context: Activity, val taskList : ArrayList<Task>, val taskRepository: ITaskRepository): RecyclerView.Adapter<TaskListViewHolder>()  {
      override fun getItemCount(): Int {
          return taskList.count()
      }

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskListViewHolder {
        val layoutinflater = LayoutInflater.from(parent.context)
        val cellForRow = layoutinflater.inflate(R.layout.item_task, parent, false)
        return TaskListViewHolder(cellForRow)
    }

      override fun onBindViewHolder(holder: TaskListViewHolder, position: Int) {

          // The click listener below captures this task, so each row acts on the task it was last
          // bound to.
          var task = taskList.get(position)

          // The checkbox is hidden on every bind, so no row ever shows it.
          holder.view.findViewById<CheckBox>(R.id.cb_check).visibility = View.GONE
          // When the task has no name, the regarding entity name is shown instead; if both are
          // null the text is null.
          holder.view.findViewById<TextView>(R.id.tv_taskName).text = task.name ?: task.regardingEntityName
          holder.view.findViewById<TextView>(R.id.tv_taskDesc).text = task.taskDescription ?: "Description not found"

          holder.view.setOnClickListener(object: View.OnClickListener {
              override fun onClick(v:View?) {

                  // Only a task whose regarding entity type is exactly ToolboxTalkSubject or
                  // RiskAssessment reacts to a tap; any other type, or null, does nothing.
                  if (task.regardingEntityType != null && (task.regardingEntityType.equals("ToolboxTalkSubject") || task.regardingEntityType.equals("RiskAssessment"))) {
                    var permissions = chimeAndroidApplication.currentChimeMobileContext.permissions.deleteTaskFromUser
                    // Users with the deleteTaskFromUser permission get a choice, and everyone else
                    // opens the document directly.
                    if (permissions) {
                        showDialog(task)
                    }else {
                        // isSignTask is true unless isComplete is exactly true, so a null
                        // isComplete still opens the document for signing.
                        context.startActivity(Intent(context, DocumentPdfViewer::class.java).putExtra("task",task).putExtra("isSignTask",task.isComplete != true))

                    }
          }
        }
          })
      }

    fun showDialog(task: Task) {

        // A looper is prepared only when the calling thread has none; the main thread already has
        // one, so there this step is skipped.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }

        var builder = AlertDialog.Builder(context)

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("cc1427a1-f1e9-42cb-a33d-947afc8aca71", "Would you like to delete this task from the site? or would you like to compelete the PDF?"))
        builder.setCancelable(true)
        builder.setPositiveButton(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("2b6d0948-e0e9-4b29-8782-f742c9c5d544", "Complete"), object: DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, i: Int) {
                di?.cancel()
                context.startActivity(Intent(context, DocumentPdfViewer::class.java).putExtra("task", task).putExtra("isSignTask",task.isComplete != true))
            }
        })

        builder.setNegativeButton(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("82e7e76f-c6d3-4ece-96ad-eff57d75c27f", "Delete"), object: DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, i: Int) {
                di?.cancel()
                // The callback finishes the whole host activity once the cancellation is reported,
                // and no row is removed from taskList here.
                taskRepository.MarkTaskAsCancelled(task.id,{
                    context.finish()
                })
            }
        })

        // 3. Get the AlertDialog from create()
        val dialog = builder.create()

        // show dialog instance
        dialog.show()
    }
}
