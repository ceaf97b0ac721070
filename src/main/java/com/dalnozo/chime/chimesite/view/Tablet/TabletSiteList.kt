package com.dalnozo.chime.chimesite.view.Tablet

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListActivity

import java.util.ArrayList

/**
 * Reuses the project list screen for the tablet, adding a logout button and the tablet row
 * adapter.
 */
open class TabletSiteList: ProjectListActivity()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, so the base screen is already set up when the offline screen
        // takes over.
        if(!this.getChimeApplication().HasInternetConnection())
        {
            this.startActivity(Intent(this, TabletOfflineError::class.java))
            this.finish()
        }
        else
        {
            //Shows the log out button
            findViewById<Button>(R.id.settings_cog_logout).visibility = Button.VISIBLE

            findViewById<Button>(R.id.settings_cog_logout).setOnClickListener {
                    //User has clicked the logout button
                    TabletLogoutDialog(this.getChimeApplication(),this).show()
            }
        }
    }

    /**
     * Everything here touches views, so it is posted to the UI thread whatever thread calls it.
     */
    override fun bindSiteListToUi(siteList: ArrayList<Project>)
    {
        //Bind the project list on the UI thread
        this.runOnUiThread(Runnable {
            //Dismiss the loading dialog
            uiViewController.dismissDialog()

            //Find the recycler view
            val rv_vertical = findViewById<RecyclerView>(R.id.rv_vertical)

            //Setup the view
            val projectListAdapter = TabletSiteListAdapter(this, siteList)
            // Each call replaces the adapter outright rather than updating the old one.
            rv_vertical.adapter = projectListAdapter
        })
    }
}
