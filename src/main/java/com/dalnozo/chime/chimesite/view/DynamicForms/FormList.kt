/*
 * Shows a list of forms for one contact and picks what to fetch from the "formType" extra.
 * onCreate reads the contact and type from the intent, builds the repository, colours the header,
 * then calls getForms. getForms shows a progress dialog and asks the repository for completed
 * forms, outstanding forms or all templates. The repository hands the result to BindAdapter or
 * BindTemplateAdapter, which wrap it in a FormListAdapter on the main thread and dismiss the
 * dialog. The same formType goes to the adapter, so a tapped row opens the screen that matches the
 * list.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.ChimeForm
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.IChimeFormsRepository
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates.ChimeFormTemplateModel
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.OkHttpChimeFormsRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class FormList : ChimeAppCompatActivityBase() {
    private lateinit var chimeFormsRepository: IChimeFormsRepository
    private lateinit var contact: User
    /**
     * Typed with a star projection because it holds a FormListAdapter built from either ChimeForm
     * or template lists.
     */
    private var adapter: RecyclerView.Adapter<*>? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var formType: String
    private lateinit var uiViewController: UIViewController
    private var container: ConstraintLayout? = null
    private var colourView : View? = null
    private var topText : TextView? = null
    private var iv_back : ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_form_list)
        // Both casts throw if the launching intent left the extra out, so callers must supply
        // "contact" and "formType".
        contact = intent.getSerializableExtra("contact") as User
        formType = intent.getStringExtra("formType") as String

        chimeFormsRepository = OkHttpChimeFormsRepository(chimeApplication, chimeApplication.webClient)
        uiViewController = UIViewController(this)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        container = findViewById(R.id.container)
        colourView = findViewById(R.id.colourView)
        topText = findViewById(R.id.topText)
        iv_back=findViewById(R.id.backarrow)
        iv_back!!.setOnClickListener {
            onBackPressed()
        }
        container!!.setBackgroundColor(chimeMobileContext().BackGroundColour())
        colourView!!.setBackgroundColor(chimeMobileContext().PrimaryColour())
        topText!!.setTextColor(chimeMobileContext().ButtonColour())
        getForms()
    }

    fun getForms() {
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }
        // Types are matched by exact, case-sensitive string; any type other than these four makes
        // no request and binds no adapter.
        if (formType == "Completed") {
            chimeFormsRepository.GetCompletedForms(contact, ::BindAdapter)
        } else if (formType == "Outstanding") {
            chimeFormsRepository.GetOutstandingForms(contact, ::BindAdapter)
        } else{
            if (formType == "New" || formType == "Assign") {
                chimeFormsRepository.GetAllTemplates(::BindTemplateAdapter)
            }
        }
    }

    fun BindAdapter(forms: ArrayList<ChimeForm>) {
        // runOnUiThread keeps the adapter swap and the dialog dismissal on the main thread,
        // whichever thread the repository calls back on.
        runOnUiThread {
            adapter = FormListAdapter(chimeApplication, forms, this.applicationContext, formType)
            recyclerView!!.adapter = adapter
            uiViewController.dismissDialog()
        }
    }

    fun BindTemplateAdapter(forms: ArrayList<ChimeFormTemplateModel>) {
        runOnUiThread {
            adapter = FormListAdapter(chimeApplication, forms, this.applicationContext, formType)
            recyclerView!!.adapter = adapter
            uiViewController.dismissDialog()
        }
    }
}
