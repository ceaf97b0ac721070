/*
 * An activity that changes a project's site manager by letting the user pick a contact. On first
 * creation it opens the contact list and waits for the result. On an OK result it sends the
 * project's id and the chosen user's id to the site repository. It closes once the callback
 * reports success or error. The project comes from the caller's "project" extra, and the
 * repository is built in onCreate, so both are ready before a result can arrive.
 */
package com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Sites.ISiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.OkHttpSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.ContactList

class ChangeSiteManagerView : ChimeAppCompatActivityBase() {

    /**
     * Tags the contact-pick request so onActivityResult can recognise its reply.
     */
    val requestContactRequestCode = 1
    private lateinit var siteRepository: ISiteRepository
    private lateinit var project: Project
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        siteRepository = OkHttpSiteRepository(chimeApplication,chimeApplication.webClient)
        project = intent.getSerializableExtra("project") as Project
        // On first creation, opens the contact list at once and waits for its result.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(this, ContactList::class.java).putExtra("intent", "changeSiteManager"), requestContactRequestCode);
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == requestContactRequestCode&&resultCode== Activity.RESULT_OK){
            // The contact list returns the chosen User under the "contact" extra, and only its id
            // is sent on.
            val contact =(data!!.getSerializableExtra("contact") as User).id!!
            // Both outcomes close the screen, and no result is passed back to the caller.
            siteRepository.ChangeSiteManager(project.id,contact, {
                when(it){
                    is Outcome.Success->finish()
                    is Outcome.Error->finish()
                }
            })
        } else if (requestCode == requestContactRequestCode) {
            finish()
        }
    }
}
