/*
 * Shows a dialog in which the user picks a project, client or supplier, as chosen by
 * regardingEntityType. onCreate builds the repositories and the UI controller, then setViews
 * either loads the list at once or, for suppliers, waits for a typed query and the search button.
 * getEntityReferenceData asks the matching repository and passes the results to
 * showEntityReferences. That method fills the RecyclerView on the UI thread with an adapter that
 * reports clicks back to entityClicked. A click stores the entity in selectedEntity and closes the
 * dialog, so callers read the choice once the dialog is dismissed.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Clients.IClientRepository
import com.dalnozo.chime.chimesite.model.Domain.Clients.OkHttpClientRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference
import com.dalnozo.chime.chimesite.model.Domain.Sites.ISiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.OkHttpSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.ISupplierRepository
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.OkHttpSupplierRepository

class EntityReferencePicker(val chimeAndroidApplication: ChimeAndroidApplication, val activity: Activity, val regardingEntityType: String)  : Dialog(activity), EntityReferenceInteraction {

    private lateinit var projectRepository: ISiteRepository
    private lateinit var clientRepository: IClientRepository
    private lateinit var supplierRepository: ISupplierRepository

    /**
     * Stays null until a row is clicked, so it is still null if the dialog is closed with the back
     * icon.
     */
    var selectedEntity: IEntityReference? = null

    var position: Int? = null

    private lateinit var uiViewController: UIViewController
    /**
     * Updated on every text change but read only when the search button starts a supplier search.
     */
    private var searchQuery: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_add_equipment_person)

        projectRepository = OkHttpSiteRepository(chimeAndroidApplication,chimeAndroidApplication.webClient )
        clientRepository = OkHttpClientRepository(chimeAndroidApplication,chimeAndroidApplication.webClient )
        supplierRepository = OkHttpSupplierRepository(chimeAndroidApplication, chimeAndroidApplication.webClient )

        uiViewController = UIViewController(activity)

        // Must run after the repositories and uiViewController are assigned, because setViews may
        // fetch data straight away for non-supplier types.
        setViews()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            dismiss()
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                searchQuery = p0.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
        })

        findViewById<Button>(R.id.btn_search).setOnClickListener {
            getEntityReferenceData()
        }

    }

    private fun getEntityReferenceData(){

        activity.runOnUiThread {
            uiViewController.displayProgressDialog(activity)
        }

        // Any other type matches no branch, so no request is made.
        when(regardingEntityType) {
            "project" -> {
                // The project search takes no query, so the typed text has no effect here.
                projectRepository.Search{
                    showEntityReferences(it as java.util.ArrayList<IEntityReference>)
                }
            }
            "client" ->{
                clientRepository.GetAll{
                    // On failure only the progress dialog is dismissed, and any list already shown
                    // stays as it was.
                    if (it is com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome.Success) {
                        showEntityReferences(it.value)
                    } else {
                        activity.runOnUiThread { uiViewController.dismissDialog() }
                    }
                }
            }
            "supplier" -> {
                supplierRepository.Search(searchQuery){
                    showEntityReferences(it as java.util.ArrayList<IEntityReference>)
                }
            }
        }
    }

    /**
     * Repository callbacks are not assumed to be on the main thread, so the view work is posted to
     * the UI thread; each call replaces the adapter rather than adding rows.
     */
    private fun showEntityReferences(entityReferenceList: ArrayList<IEntityReference>){

        activity.runOnUiThread{
            uiViewController.dismissDialog()
            val recyclerView_vertical = findViewById<RecyclerView>(R.id.rv_vertical)
            // Passing this makes row clicks arrive at entityClicked.
            recyclerView_vertical.adapter = EntityReferenceAdapter(activity, entityReferenceList, this)
        }
    }

    private fun setViews(){

        val recyclerView_vertical = findViewById<RecyclerView>(R.id.rv_vertical)
        // The layout manager is set once here, while the adapter is set later for each result.
        recyclerView_vertical.layoutManager = LinearLayoutManager(activity)

        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeAndroidApplication.currentChimeMobileContext.BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeAndroidApplication.currentChimeMobileContext.BackGroundColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeAndroidApplication.currentChimeMobileContext.ButtonColour())

        // Only suppliers are searched; other entity types are loaded straight away
        if (regardingEntityType != "supplier"){

            // Hides the search step, since these types need no query.
            findViewById<ConstraintLayout>(R.id.cl_steponelayout).visibility = View.GONE

            getEntityReferenceData()
        }
        else{

            findViewById<EditText>(R.id.et_search).hint =  "Search..."
        }

        // For example, a regardingEntityType of "client" gives the title "Select a client".
        findViewById<TextView>(R.id.tv_title).text =  "Select a $regardingEntityType"
    }

    /**
     * Called by EntityReferenceAdapter; storing the entity before dismiss means it is already set
     * when dismissal is observed.
     */
    override fun entityClicked(entity: IEntityReference){
        selectedEntity = entity
        dismiss()
    }
}
