/*
 * Lists nearby projects that allow clocking and lets the user pick one to start a punch, or skips
 * the list when the launching intent already names a site. onCreate reads the contact, the current
 * clocking and the selected site id, and starts high-accuracy location. bindProjectsToUi fetches
 * projects asynchronously, stores them and passes a non-empty list to bindSiteListToUi, which
 * builds the adapter that runs the punch flow.
 */
package com.dalnozo.chime.chimesite.view.Punches

import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListActivity

class PunchProjectSelector : ProjectListActivity() {

    lateinit var contact : User
    var currentClocking : Clocking? = null
    var selectedSiteId : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast fails if the caller sent no contact extra, while currentClocking and
        // selectedSiteId may be absent and stay null.
        contact = intent.getSerializableExtra("contact") as User
        currentClocking = intent.getSerializableExtra("currentClocking") as Clocking?
        selectedSiteId = intent.getStringExtra("selectedSiteId")

        chimeApplication.locationManager.startHighAccuracyManager()
    }

    override fun bindSiteListToUi(siteList: ArrayList<Project>){
        runOnUiThread {
            val adapter = PunchProjectSelectorAdapter(
                chimeApplication,
                this,
                siteList,
                this.contact,
                currentClocking,
                selectedSiteId
            )

            // A match means the caller already chose a site, so the list is never shown and the
            // adapter starts the punch flow at once, which also finishes this activity.
            val site = siteList.firstOrNull { it.id == selectedSiteId }

            if (site != null) {
                //Can't be null
                adapter.startPunchProcess(site)

            } else {
                findViewById<RecyclerView>(R.id.rv_vertical).adapter = adapter
            }
        }

        // Runs on the calling thread after the block above is posted, not inside that block.
        uiViewController.dismissDialog()
    }

    override fun bindProjectsToUi(){
        siteRepository.GetNearbyProjects {projects ->

            runOnUiThread {
                this.siteList = projects

                if (this.siteList.size == 0) {
                    findViewById<EditText>(R.id.et_search).setText("No clocking enabled sites were found.")
                } else {
                    bindSiteListToUi(siteList)
                }
            }
        }
    }
}
