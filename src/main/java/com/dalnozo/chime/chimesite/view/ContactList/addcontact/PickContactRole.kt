/*
 * Shows a screen listing contact roles so the user can pick one. onCreate builds the role
 * repository and the dialog controller, gives the list a vertical layout manager, then starts the
 * fetch and styles the header. The fetch shows a progress dialog. Its callback hands the returned
 * roles to PickContactRoleAdapter on the UI thread and closes the dialog. The back icon triggers
 * the normal back behaviour.
 */
package com.dalnozo.chime.chimesite.view.ContactList.addcontact

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ContactRoles.IContactRoleRepository
import com.dalnozo.chime.chimesite.model.Domain.ContactRoles.OkHttpContactRoleRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class PickContactRole : ChimeAppCompatActivityBase() {
    private lateinit var contactRoleRepository: IContactRoleRepository
    private lateinit var uiViewController: UIViewController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_contact_list)

        // Both lateinit fields must be set before getContactRoles runs, because it reads them at
        // once.
        contactRoleRepository = OkHttpContactRoleRepository(chimeApplication, chimeApplication.webClient)
        uiViewController = UIViewController(this)
        // Only the layout manager is attached here; the adapter is set later, once the roles
        // arrive.
        var recyclerView = findViewById<RecyclerView>(R.id.rv_vertical).apply {
            // use a linear layout manager
            layoutManager = LinearLayoutManager(this@PickContactRole)
        }
        getContactRoles()


        setViews()
        var imageView = findViewById<ImageView>(R.id.iv_back)
        imageView.setOnClickListener {
            onBackPressed()
        }
    }

    private fun getContactRoles() {
        // Called from onCreate, so this already runs on the UI thread and the dialog shows
        // straight away.
        runOnUiThread { uiViewController.displayProgressDialog(this) }
        contactRoleRepository.GetAll {
            // The thread of the callback is not fixed by this code, so the view work and the
            // dialog dismissal are posted to the UI thread.
            runOnUiThread {
                var recyclerView = findViewById<RecyclerView>(R.id.rv_vertical)
                recyclerView.adapter = PickContactRoleAdapter(this@PickContactRole, it)
                uiViewController.dismissDialog()
            }
        }
    }
    private fun setViews() {
        var middleFieldTitle = findViewById<TextView>(R.id.tv_title)
        // The title text comes from the string manager, looked up by an id and given the English
        // wording as well.
        middleFieldTitle.text = chimeMobileContext().stringManager.getString("ebb3e0a3-30a7-47f6-8cfb-357034249716","Create Contact")

        val container = findViewById<ConstraintLayout>(R.id.container)
        // The background, strip and title colours all come from the mobile context.
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())

        val view = findViewById<View>(R.id.vw_colourview)
        view.setBackgroundColor(chimeMobileContext().PrimaryColour())

        middleFieldTitle.setTextColor(chimeMobileContext().ButtonColour())

    }
}
