/*
 * Shows the document sets that belong to the contact passed in the "contact" extra. onCreate
 * builds the repository, reads the contact, themes the shared recycler layout from the mobile
 * context, and requests the sets for the contact's id. A progress dialog is shown just before the
 * request and is dismissed by its callback once a DocumentAdapter is installed.
 */
package com.dalnozo.chime.chimesite.view.Profile.Qualifications

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.IDocumentSetRepository
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.OkHttpDocumentSetRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class QualificationList : ChimeAppCompatActivityBase() {
    private lateinit var uiViewController : UIViewController
    private lateinit var documentSetRepository: IDocumentSetRepository
    private lateinit var contact: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)

        documentSetRepository = OkHttpDocumentSetRepository(chimeApplication, chimeApplication.webClient)


        // The extra must be present and must be a User, or this cast throws and onCreate fails.
        contact = intent.getSerializableExtra("contact") as User

        uiViewController = UIViewController(this)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_vertical)
        // RecyclerView lays out no rows without a layout manager, and this one stacks the rows
        // vertically.
        recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_title).text  = chimeMobileContext().stringManager.getString("eb6b1ae5-d7aa-4bbc-bc30-357f6a739e9b") ?: "DocumentSet Sets"

        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())

        uiViewController.displayProgressDialog(this)

        // contact.id must not be null, because !! throws here before any request is sent.
        documentSetRepository.GetDocumentSetByRegarding(contact.id!!) { documents ->
            runOnUiThread {
                // Setting the adapter and dismissing the dialog are posted with runOnUiThread, so
                // they touch views on the main thread whatever thread runs the callback.
                recyclerView.adapter  = DocumentAdapter(this, documents, contact.id!!)
                uiViewController.dismissDialog()
            }
        }

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            onBackPressed()
        }
    }

}
