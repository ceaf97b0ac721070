/*
 * Shows the site projects from the site repository in a searchable list, using the current mobile
 * context's colours and strings. onCreate stores the "method" extra. onResume builds the
 * controllers and repository, applies the theme, asks for live projects, and sets up the back
 * button and search. The fetched projects are kept in siteList. Each search filters that full list
 * and shows the result through bindSiteListToUi with a new ProjectListAdapter. The class and its
 * two bind methods are open, so subclasses can change where projects come from or how they are
 * shown.
 */
package com.dalnozo.chime.chimesite.view.ProjectList

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.controllers.OfflineController
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Sites.OkHttpSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

open class ProjectListActivity : ChimeAppCompatActivityBase() {

    val TAG = "Chime?ProjectList"
    /**
     * Holds the last full fetch, and searches always filter this list, never an earlier search
     * result, so clearing the search brings back every project.
     */
    var siteList = arrayListOf<Project>()
    lateinit var siteRepository: OkHttpSiteRepository
    lateinit var uiViewController: UIViewController
    lateinit var offlineController: OfflineController
    /**
     * This is passed to every ProjectListAdapter and is empty when the launching intent has no
     * "method" extra.
     */
    lateinit var intentString: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dalnozo.chime.chimesite.R.layout.activity_projectlist)
        Log.d(TAG, "onCreate")
        intentString = intent.getStringExtra("method") ?: ""
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")

        // These are built on each resume, not once, so they depend on the current chimeApplication
        // state every time the screen returns.
        uiViewController = UIViewController(this)
        siteRepository = OkHttpSiteRepository(chimeApplication, chimeApplication.webClient)
        offlineController = OfflineController(chimeApplication)

        findViewById<RecyclerView>(com.dalnozo.chime.chimesite.R.id.rv_vertical).layoutManager = LinearLayoutManager(this)

        setTheme()
        bindProjectsToUi()

        findViewById<ImageView>(com.dalnozo.chime.chimesite.R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<EditText>(com.dalnozo.chime.chimesite.R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A new search runs after every edit, using the whole current text.
                searchProjectList(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    open fun bindProjectsToUi() {
        // get live data and display
        siteRepository.GetLiveProjects { projects ->
            siteList = projects
            bindSiteListToUi(projects)
        }
    }

    open fun bindSiteListToUi(siteList: ArrayList<Project>) {
        // Work is posted to the UI thread, so both the repository callback and the search listener
        // can call this method. Any dialog shown by uiViewController is dismissed before the list
        // is shown.
        runOnUiThread(object : Runnable {
            override fun run() {
                uiViewController.dismissDialog()
                // A new adapter is built for each list, whether fetched or filtered, and replaces
                // the old one.
                var adapter = ProjectListAdapter(this@ProjectListActivity, siteList,intentString)
                findViewById<RecyclerView>(com.dalnozo.chime.chimesite.R.id.rv_vertical).adapter = adapter
            }
        })
    }


    private fun searchProjectList(search: String) {
        // The match is a case-insensitive substring test on number or name, and a null field
        // counts as no match. For example, "ab" matches number "AB-12". An empty search keeps
        // every project with a non-null number or name.
        var newList = siteList.filter {
            (it.number?.toLowerCase()?.contains(search.toLowerCase()) ?: false || it.name?.toLowerCase()?.contains(search.toLowerCase()) ?: false)
        } as ArrayList
        bindSiteListToUi(newList)
    }

    private fun setTheme() {
        // Hint and title text come from the string manager, which is given a key and a default
        // text for each.
        findViewById<EditText>(com.dalnozo.chime.chimesite.R.id.et_search).hint = chimeApplication.currentChimeMobileContext.stringManager.getString("ca221cce-9775-438e-a47d-2eacffdb82e8", "Press here to search...")
        findViewById<TextView>(com.dalnozo.chime.chimesite.R.id.tv_title).text = chimeApplication.currentChimeMobileContext.stringManager.getString("b5f9c09b-db88-4e7b-961b-17b194f92e52", "Site List")
        (findViewById<ConstraintLayout>(com.dalnozo.chime.chimesite.R.id.container)).setBackgroundColor(Color.parseColor(chimeApplication.currentChimeMobileContext.colours.backgroundColour))
        (findViewById<ConstraintLayout>(com.dalnozo.chime.chimesite.R.id.vw_colourview)).setBackgroundColor(Color.parseColor(chimeApplication.currentChimeMobileContext.colours.primaryColour))
        (findViewById<TextView>(com.dalnozo.chime.chimesite.R.id.tv_title)).setTextColor(Color.parseColor(chimeApplication.currentChimeMobileContext.colours.btnColour()))
    }

}
