/*
 * Activity that lists one project's site notes and opens a screen for adding another. onCreate
 * reads the Project from the "project" extra, builds an OkHttp-backed repository and styles the
 * shared recycler layout with the app's colours. Each onResume fetches the project's notes and
 * shows a progress dialog until the callback arrives. The callback switches to the UI thread, puts
 * a fresh FieldnoteListAdapter on the list and dismisses the dialog. The plus button passes the
 * same project to SitenoteAdd.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.List

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.ISiteNoteRepository
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.OkHttpSiteNoteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add.SitenoteAdd

import java.io.Serializable

class SitenoteList  : ChimeAppCompatActivityBase()
{
    private lateinit var uiViewController: UIViewController
    private lateinit var siteNoteRepository: ISiteNoteRepository
    private lateinit var project: Project

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)

        uiViewController = UIViewController(this)
        siteNoteRepository = OkHttpSiteNoteRepository(chimeApplication, chimeApplication.webClient)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_vertical)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The cast throws if the "project" extra is missing or holds another type. Android runs
        // onCreate before onResume, so project and the repository are set before getSiteNotes uses
        // them.
        project = intent.getSerializableExtra("project") as Project

        val title = findViewById<TextView>(R.id.tv_title)
        title.text = this.chimeMobileContext().stringManager.getString("6987dd6c-f950-4cb5-9e8f-001f88e3dd62", "Site notes")

        val btnRight = findViewById<ImageView>(R.id.btn_right)
        btnRight.background = resources.getDrawable(R.drawable.plus_icon_wht)

        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())

        // The project is passed on, so SitenoteAdd works on the same project whose notes are
        // listed here.
        findViewById<ImageView>(R.id.btn_right).setOnClickListener {

            startActivity(Intent(this, SitenoteAdd::class.java).putExtra("project", project as Serializable))
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            onBackPressed()
        }
    }

    override fun onResume()
    {
        // Fetching on every resume, and not only in onCreate, reloads the list after returning
        // from SitenoteAdd, so a newly added note appears.
        getSiteNotes()
        super.onResume()
    }

    override fun onBackPressed()
    {
        // Calling finish closes this screen without running the default back handling.
        finish()
    }

    private fun getSiteNotes()
    {
        uiViewController.displayProgressDialog(this)
        // The lambda's it is the list of notes for this project id, which goes straight to the
        // adapter.
        siteNoteRepository.getByProject(project.id) {

            // The repository callback can run off the main thread, so views are touched only
            // inside runOnUiThread.
            runOnUiThread {

                val recyclerView = findViewById<RecyclerView>(R.id.rv_vertical)
                // Each fetch builds a new adapter that replaces the old list. The activity is
                // passed as both the context and the activity that starts SitenoteView.
                recyclerView.adapter = FieldnoteListAdapter(this, this, it)
                uiViewController.dismissDialog()
            }
        }
    }
}
