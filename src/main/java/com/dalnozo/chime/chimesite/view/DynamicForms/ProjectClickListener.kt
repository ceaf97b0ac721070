/*
 * Opens an EntityReferencePicker for "project" entities and stores it in adapter.addProject. The
 * control position is recorded on the picker so that ProjectDismissListener can find both the
 * choice and its target control.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.EntityReferencePicker
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

internal class ProjectClickListener(val adapter: ControlsAdapter, private val position: Int, val holder: ProjectListViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.addProject = EntityReferencePicker(adapter.chimeAndroidApplication, adapter.activity, "project")
        // Unlike the other dialogs, this one receives the position after construction.
        adapter.addProject!!.position = position
        adapter.addProject!!.setCancelable(false)
        adapter.addProject!!.show()
        adapter.addProject!!.setOnDismissListener(ProjectDismissListener(this))
    }
}
