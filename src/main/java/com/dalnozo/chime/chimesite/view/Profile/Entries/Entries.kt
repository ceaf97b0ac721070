/*
 * Lists the signed-in user's passport entries. onCreate wires the back button, sets up the list,
 * builds the repository from the application's web client and starts the fetch, then applies the
 * title and colours. getEntries shows a progress dialog and queries entries by the user's resource
 * id. Its callback then installs an EntriesAdapter and dismisses the dialog on the UI thread.
 */
package com.dalnozo.chime.chimesite.view.Profile.Entries

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.PassportEntries.IChimePassportEntriesRepository
import com.dalnozo.chime.chimesite.model.Domain.PassportEntries.OkHttpChimePassportEntriesRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_recyclerview_generic.*

class Entries : ChimeAppCompatActivityBase() {

    lateinit var chimePassportEntriesRepository : IChimePassportEntriesRepository
    private lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)

        iv_back.setOnClickListener { onBackPressed() }

        uiViewController = UIViewController(this)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_vertical)
        recyclerView.layoutManager = LinearLayoutManager(this)

        chimePassportEntriesRepository = OkHttpChimePassportEntriesRepository(chimeApplication, this.chimeApplication.webClient)
        getEntries()

        setViews()
    }

    private fun getEntries() {
        uiViewController.displayProgressDialog(this)
        // The user data must already hold a resource id; if it is null, this line throws before
        // any request is made.
        val resourceId = chimeMobileContext().userData.resourceId!!
        chimePassportEntriesRepository.GetByRegardingId(resourceId) {
                // The adapter and dialog changes run on the UI thread, because views may not be
                // touched from other threads.
                this.runOnUiThread {
                    rv_vertical.adapter = EntriesAdapter(this, it)
                    uiViewController.dismissDialog()
                }
            }
    }

    private fun setViews() {
        // Falls back to the English title when the string manager has no text for this key.
        tv_title.text = chimeMobileContext().stringManager.getString("a1d73d1a-5522-42ff-be1e-55c57d003e1f") ?: "Entries"
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
    }
}
