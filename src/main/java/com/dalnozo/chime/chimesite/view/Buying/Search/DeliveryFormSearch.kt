/*
 * Lets the user search either suppliers or purchase orders for one project, lists the hits, and
 * opens DeliveryForm for the chosen one. onCreate builds both repositories on the application's
 * web client, reads the project from the intent and starts in supplier mode. The two tabs only
 * swap their colours and flip isSearchByPO. The search button passes the typed text to search,
 * which picks the repository by mode. Then, on the UI thread, search sets a new
 * DeliveryFormSearchAdapter, closes the progress dialog and offers the no-results dialog when the
 * list came back empty.
 */
package com.dalnozo.chime.chimesite.view.Buying.Search

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.IOrdersRepository
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models.PackageOrder
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.OkHttpOrdersRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.ISupplierRepository
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models.SupplierModel
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.OkHttpSupplierRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_delivery_form_search.*

class DeliveryFormSearch : ChimeAppCompatActivityBase() {

    private lateinit var uiViewController: UIViewController
    private lateinit var supplierRepository: ISupplierRepository
    private lateinit var ordersRepository: IOrdersRepository
    private var supplierList = arrayListOf<SupplierModel>()
    private lateinit var project: Project
    // Set only by the two tab handlers. search reads it to pick a repository, the adapter gets its
    // value when results arrive, and the Skip button reads it when pressed.
    private var isSearchByPO = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_form_search)
        uiViewController=UIViewController(this)
        supplierRepository= OkHttpSupplierRepository(chimeApplication, chimeApplication.webClient)
        ordersRepository= OkHttpOrdersRepository(chimeApplication, chimeApplication.webClient)
        // The cast throws if the extra is absent or not a Project, so any caller must supply it.
        project = intent.getSerializableExtra("project") as Project
        rv_vertical.layoutManager = LinearLayoutManager(this)
        setViews()
        // Runs after setViews so the screen opens with the supplier tab highlighted and
        // isSearchByPO false.
        searchBySupplierUI()

        tv_supplier.setOnClickListener {
            searchBySupplierUI()
        }
        tv_purchaseOrder.setOnClickListener {
            searchByPoUI()
        }
        btn_search.setOnClickListener {
            val searchText: CharSequence =et_search.text.toString()
            // Removes every whitespace character, not just the ends, so "PO 12 3" is searched as
            // "PO123".
            val userSearch = searchText.replace("\\s".toRegex(), "")
            search(userSearch)
        }
        iv_back.setOnClickListener {
            onBackPressed()
        }
    }

    private fun search(userSearch: String) {
        // Cleared up front so the previous search's suppliers are gone while the new request runs.
        supplierList.clear()
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }
        if(!isSearchByPO) {
            supplierRepository.Search(userSearch) {
                supplierList = it
                runOnUiThread {
                    // Each supplier is turned into a PackageOrder carrying only id and name, so
                    // one adapter type serves both modes. A supplier with id 7 and name "Bricks"
                    // becomes a row showing Bricks whose click passes id 7.
                    rv_vertical.adapter = DeliveryFormSearchAdapter(this, ArrayList(it.map { s -> PackageOrder().apply { id = s.id; name = s.name } }), isSearchByPO, project)
                    uiViewController.dismissDialog()
                    // The adapter is replaced before the empty check, so an empty result leaves an
                    // empty list behind the dialog.
                    if (it.isEmpty()) showEmptyDialog()
                }
            }
        }else {
            // Purchase-order search is scoped to project.id, and its results are already
            // PackageOrder items that go to the adapter unchanged.
            ordersRepository.searchByProjectAndSearchText(project.id, userSearch){
                supplierList =  arrayListOf<SupplierModel>()
                runOnUiThread {
                    rv_vertical.adapter =
                        DeliveryFormSearchAdapter(this, it, isSearchByPO,project)
                                  uiViewController.dismissDialog()
                    if (it.isEmpty()) showEmptyDialog()


                }
            }


        }

    }

    // "Try again" only closes the dialog. "Skip" opens DeliveryForm with the id extra set to the
    // literal "empty", plus the current mode and project: the same extras a row tap sends, with a
    // placeholder id.
    private fun showEmptyDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(chimeMobileContext().stringManager.getString("0d60d4c8-2549-42fd-8d91-33243e54def9", "No results"))
        builder.setMessage(chimeMobileContext().stringManager.getString("d15f5280-e7c6-432a-ae90-720f752387f0", "Please try another search, or if there is no matching PO number or supplier then you may skip and log the delivery anyway"))
        builder.setCancelable(true)
        builder.setPositiveButton(
            chimeMobileContext().stringManager.getString("51342494-f521-4cc3-a28c-1c4d79e7f601", "Try again")
        ) { dialog, id ->
            dialog.cancel()
        }
        builder.setNegativeButton(
            chimeMobileContext().stringManager.getString("f83209d4-fcbf-482d-b6ad-ebc8d5dac68d", "Skip")
        ) { dialog, id ->
            startActivity(
                Intent(this, (DeliveryForm::class.java)).putExtra("id", "empty").putExtra(
                    "isSearchByPO",
                    isSearchByPO
                ).putExtra("project",project)
            )
        }
        val alert = builder.create()
        alert.show()
    }

    // The chosen tab gets white text on the grey fill, and the other gets grey text on the theme
    // background. searchByPoUI does the reverse.
    private fun searchBySupplierUI(){
        tv_supplier.setTextColor(Color.parseColor("#ffffff"))
        tv_supplier.setBackgroundColor(Color.parseColor("#9A9A9A"))
        tv_purchaseOrder.setTextColor(Color.parseColor("#9A9A9A"))
        tv_purchaseOrder.setBackgroundColor(chimeMobileContext().BackGroundColour())
        isSearchByPO = false
    }
    private fun searchByPoUI(){
        tv_supplier.setTextColor(Color.parseColor("#9A9A9A"))
        tv_supplier.setBackgroundColor(chimeMobileContext().BackGroundColour())
        tv_purchaseOrder.setTextColor(Color.parseColor("#ffffff"))
        tv_purchaseOrder.setBackgroundColor(Color.parseColor("#9A9A9A"))
        isSearchByPO = true
    }
    // Colours come from the mobile context's theme. Each label is fetched from stringManager by a
    // key together with a default text.
    private fun setViews() {
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        tv_title.text =
            chimeMobileContext().stringManager.getString("0ecaf6e5-2640-4e8e-830b-609be631b438", "Search for a supplier")
        tv_purchaseOrder.text =
            chimeMobileContext().stringManager.getString("cb88517c-8a3e-465f-b7d7-6012492e8b17", "Search by PO")
        tv_supplier.text =
            chimeMobileContext().stringManager.getString("4722fd65-1626-45bc-a200-d06a87ad4662", "Search by Supplier")
        et_search.hint = chimeMobileContext().stringManager.getString("95386d51-f468-443b-8ec3-6f8e5d09dc0d", "Click here to type...")
        btn_search.text = chimeMobileContext().stringManager.getString("1ae64214-149c-4a9e-b3f9-e094e61ad620", "Search")
    }
}
