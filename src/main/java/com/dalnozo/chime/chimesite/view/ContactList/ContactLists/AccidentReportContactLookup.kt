/*
 * Shows the shared contact list for choosing a person for an accident report, with rows bound by
 * AccidentReportContactLookupAdapter.
 */
package com.dalnozo.chime.chimesite.view.ContactList.ContactLists

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project

import java.util.ArrayList

class AccidentReportContactLookup : ContactList() {
    private lateinit var project: Project
    override fun onCreate(savedInstanceState: Bundle?) {
        // This extra is written before super.onCreate, so it is already on the intent when the
        // base class's onCreate runs.
        intent.putExtra("intent","temp")
        super.onCreate(savedInstanceState)

        // The caller must pass a Project under "project", since a missing extra fails this cast.
        // project must be set before GetAdapter runs, because reading a lateinit property earlier
        // throws.
        project = intent.getSerializableExtra("project") as Project
    }

    override fun GetAdapter(contactList: ArrayList<User>): RecyclerView.Adapter<*> {
        return AccidentReportContactLookupAdapter(this, this, contactList, this, "", project, getChimeApplication(), UIViewController(this))
    }
}
