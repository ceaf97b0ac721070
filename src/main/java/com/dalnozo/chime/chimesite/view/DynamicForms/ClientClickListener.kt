/*
 * Opens a non-cancelable client picker for one form row and keeps it in adapter.addClient, where
 * ClientDismissListener later reads the choice.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.view.View
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.EntityReferencePicker
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

class ClientClickListener(val adapter: ControlsAdapter, val position: Int, val holder: ProjectListViewHolder) : View.OnClickListener{

    override fun onClick(view: View?) {
        adapter.addClient = EntityReferencePicker(adapter.chimeAndroidApplication, adapter.activity, "client")
        // The dismiss listener takes the target control index from the picker, not from this
        // listener.
        adapter.addClient!!.position = position
        adapter.addClient!!.setCancelable(false)
        adapter.addClient!!.show()
        adapter.addClient!!.setOnDismissListener(ClientDismissListener(this@ClientClickListener))
    }

}
