/*
 * Shows one field note passed in through the launching intent: its note text and project name fill
 * two labels, and its photos go into a horizontal list backed by SitenoteViewAdapter. onCreate
 * must set the note and the document repository before LoadImages runs, because the adapter is
 * built from both. setTheme then replaces the section titles with text from the string manager and
 * applies the context's colours. The back arrow calls onBackPressed.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.View

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.IElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.OkHttpElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.ISiteNoteRepository
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get.FieldNoteModel
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.OkHttpSiteNoteRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class SitenoteView : ChimeAppCompatActivityBase() {

    private lateinit var siteNoteRepository : ISiteNoteRepository;
    private lateinit var electronicDocumentRepository : IElectronicDocumentRepository;
    private lateinit var siteNote: FieldNoteModel;

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fieldnote_view)

        // The caller must put a FieldNoteModel under the "fieldnote" key; if it is missing or of
        // another type the cast throws and the screen never opens.
        siteNote = intent.getSerializableExtra("fieldnote") as FieldNoteModel;
        siteNoteRepository = OkHttpSiteNoteRepository(chimeApplication,chimeApplication.webClient)
        // Both repositories share the application's web client; in this class only the document
        // repository is handed on, to the adapter for photo downloads.
        electronicDocumentRepository = OkHttpElectronicDocumentRepository(chimeApplication,chimeApplication.webClient)

        LoadImages();

        var description = findViewById<TextView>(R.id.tv_desctext);
        description.text = siteNote.note;

        var project = findViewById<TextView>(R.id.tv_projecttext);
        project.text =siteNote.projectName;

        setTheme();

        var imageview = findViewById<ImageView>(R.id.iv_back);
        imageview.setOnClickListener { onBackPressed() }
    }

    private fun LoadImages()
    {

        var images = ArrayList<Any>();
        findViewById<RecyclerView>(R.id.rv_horizontal).layoutManager = LinearLayoutManager(this)
        // Horizontal and not reversed, so photos scroll sideways in the order getPhotoInfo returns
        // them.
        findViewById<RecyclerView>(R.id.rv_horizontal).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        runOnUiThread(Runnable {
           // A null photo list is allowed; the adapter then reports zero items.
           findViewById<RecyclerView>(R.id.rv_horizontal).adapter = SitenoteViewAdapter(chimeApplication,electronicDocumentRepository,this,siteNote.getPhotoInfo())
        })

    }

    private fun  setTheme()
    {

        // Each title is fetched from the string manager by key, with the English text given as the
        // second argument.
        findViewById<TextView>(R.id.tv_desctitle).text = chimeMobileContext().stringManager.getString("fdd3cdec-f495-4a76-bb85-c13dbdfb65c3","Description");
        findViewById<TextView>(R.id.tv_projecttitle).text = chimeMobileContext().stringManager.getString("3817643f-329d-4c7e-9772-4596f6a5d8c6","Site");
        findViewById<TextView>(R.id.tv_title).text = chimeMobileContext().stringManager.getString("6987dd6c-f950-4cb5-9e8f-001f88e3dd62","Site Notes");

        findViewById<TextView>(R.id.tv_desctitle).setTextColor(chimeMobileContext().TVColour());
        findViewById<TextView>(R.id.tv_projecttitle).setTextColor(chimeMobileContext().TVColour());

        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour());
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour());

        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour());
    }
}
