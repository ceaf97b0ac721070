/*
 * Shows a form for raising a purchase order against one project and sends it to the server. On
 * creation the screen reads the project from its launching intent, builds order, supplier and cost
 * plan repositories over the app's shared web client, labels and colours the views, then asks for
 * the project's package codes and the buying-enabled suppliers. Those lookups fill parallel name
 * and reference lists that back the package spinner and the supplier auto-complete. On submit the
 * form is checked, a quick-create command is built from the selected ids and the typed amount, and
 * a successful reply hands off to the picture screen with the new order's number and id.
 */
package com.dalnozo.chime.chimesite.view.Buying.Create

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands.PackageCodeEntityReference
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands.ProjectEntityReference
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands.QuickCreateCommand
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands.ResourceTypeEntityReference
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands.SupplierEntityReference
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.IOrdersRepository
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.OkHttpOrdersRepository
import com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.ICostPlanItemRepository
import com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.OkHttpCostPlanItemRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.ISupplierRepository
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.OkHttpSupplierRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class CreatePO : ChimeAppCompatActivityBase() {

    /**
     * packageList and packageNameList are filled side by side, so a spinner position indexes both.
     * When no packages come back, only the name list gets a placeholder and packageList stays
     * empty.
     */
    var packageList = ArrayList<IEntityReference>()
    var packageNameList = ArrayList<String>()
    /**
     * supplierList holds the references behind supplierNameList. The no-suppliers placeholder goes
     * only into the name list, so typing it can never match a supplier in getSupplierId.
     */
    var supplierList = ArrayList<IEntityReference>()
    var supplierNameList = ArrayList<String>()
    val TAG: String = "Chime?CreateOrder"

    /**
     * Read from the intent in onCreate before setViews, which shows its name, and before
     * getPackages, which queries by its id.
     */
    private lateinit var project: Project
    private lateinit var orderRepository:IOrdersRepository
    private lateinit var supplierRepository: ISupplierRepository
    private lateinit var costPlanItemRepository:ICostPlanItemRepository

    lateinit var uiViewController: UIViewController
    /**
     * Both stay null until a choice is made, and postPurchaseOrder refuses to submit while either
     * is null. selectedSupplier is set only by getSupplierId, at submit time.
     */
    private var selectedSupplier: IEntityReference? = null
    private var selectedPackage: IEntityReference? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_po)
        Log.d(TAG, "onCreate")
        uiViewController = UIViewController(this)
        // The launching activity must put a serializable Project under the key "project". A
        // missing or different value makes this cast throw, and the screen fails to open.
        project = intent.getSerializableExtra("project") as Project
        supplierRepository = OkHttpSupplierRepository(
            chimeApplication,
            chimeApplication.webClient
        )
        costPlanItemRepository = OkHttpCostPlanItemRepository(
            chimeApplication,
            chimeApplication.webClient
        )
        orderRepository = OkHttpOrdersRepository(
            chimeApplication,
            chimeApplication.webClient
        )
        // setViews runs first, so the supplier field starts disabled; getPackages enables it only
        // after packages load. getPackages opens the progress dialog, and both lookups dismiss it
        // when their results arrive.
        setViews()
        getPackages()
        getSuppliers()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this.onBackPressed() }
        findViewById<Button>(R.id.btn_submit).setOnClickListener { postPurchaseOrder() }
        findViewById<Spinner>(R.id.sp_package).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // When the project has no packages, the spinner is disabled and shows only a
                // placeholder. This guard keeps that placeholder position from indexing the empty
                // packageList.
                if (findViewById<Spinner>(R.id.sp_package).isEnabled) {
                    selectedPackage = packageList[position]
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
    }



    /**
     * Validates the form, then sends one order built from the chosen package and supplier ids. The
     * create call answers through a callback, and the dialog changes inside it are posted with
     * runOnUiThread.
     */
    private fun postPurchaseOrder() {

        // Checks run in order and the first failure shows its message and returns. The amount
        // check rejects text that is not a number.
        if (findViewById<EditText>(R.id.et_description).text.trim().isEmpty()) {
            uiViewController.showDialogWithMessage(
                chimeMobileContext().stringManager.getString(
                    "e48dcb77-9958-48e9-981a-e2938e13b67a",
                    "Please make sure you have entered a description"
                )
            )
            return
        } else if (findViewById<EditText>(R.id.et_amount).text.toString().toDoubleOrNull() == null) {
            uiViewController.showDialogWithMessage(
                chimeMobileContext().stringManager.getString(
                    "858d8ac0-fc81-4606-9744-08da0c42f978",
                    "Please make sure you have entered a price"
                )
            )
            return
        } else if (selectedPackage == null) {
            uiViewController.showDialogWithMessage(
                chimeMobileContext().stringManager.getString(
                    "5966665f-92e1-4f86-bc61-aae45bf2d5c8",
                    "Please make sure you have selected a package"
                )
            )
            return
        } else if (!getSupplierId()) {
            uiViewController.showDialogWithMessage(
                chimeMobileContext().stringManager.getString(
                    "8394746f-e67d-4f09-811a-bd8293a09deb",
                    "Please make sure you have selected a supplier from the auto complete option."
                )
            )
            return
        }

        runOnUiThread{
            uiViewController.displayProgressDialog(this)
        }
        // Only the last argument of each entity reference is given, holding the id, and the other
        // five are left null. The resource type uses the same fixed id for every order.
        val command = QuickCreateCommand()
        command.description = findViewById<EditText>(R.id.et_description).text.toString()

        //get packageCode
        command.packageCodeEntityReference = PackageCodeEntityReference(null, null, null, null, null, selectedPackage?.id)

        //project
        command.projectEntityReference = ProjectEntityReference(null, null, null, null, null, project.id)

        //Resource type
        command.resourceTypeEntityReference = ResourceTypeEntityReference(null, null, null, null, null, "23635d95-9cd8-4cce-869e-da4ff74c23f1")

        //purchasing supplier
        command.supplierEntityReference = SupplierEntityReference(null, null, null, null, null, selectedSupplier?.id)

        // Every order is sent as a single item, so the whole typed amount is the order's value;
        // for example, typing 250.50 gives quantity 1.0 and amount 250.5.
        command.itemQuantity = "1".toDouble()

        //Amount exl.vat
        command.amount = findViewById<EditText>(R.id.et_amount).text.toString().toDouble()


        // A non-null reply is the created order. Null means creation failed; then only a generic
        // error dialog is shown, and the form stays filled so the user can try again.
        orderRepository.createOrder(command) {
            if(it != null) {

                startActivity(
                    Intent(
                        this,
                        AddPicturePO::class.java
                    ).putExtra("purchaseOrderNumber", it.purchaseOrderNumber).putExtra("id",it.id)
                )
                // The receipt screen takes over, so the user comes back to the screen before this one.
                runOnUiThread { uiViewController.dismissDialog(); finish() }
            }  else {
                runOnUiThread{
                    uiViewController.dismissDialog()
                    uiViewController.showErrorDialog(
                        "Unable to create order.",
                        "",
                        "",
                        ""
                    )
                }
            }
        }
    }


    /**
     * Loads suppliers that can be bought from and binds their names to the auto-complete. Both
     * lists are cleared first, so a repeat call does not duplicate entries.
     */
    private fun getSuppliers() {

        supplierNameList.clear()
        supplierList.clear()

        supplierRepository.GetBuyingEnabled {
            runOnUiThread {
                // Closes the progress dialog opened by getPackages, whichever of the two lookups
                // returns first.
                uiViewController.dismissDialog()
                if (it.any()) {
                    for (supplier in it) {

                        supplierList.add(supplier)
                        supplierNameList.add(supplier.displayName)

                    }
                } else {
                    supplierNameList.add(
                        chimeMobileContext().stringManager.getString("ef863980-bdee-4b93-89d4-246975117c82","No suppliers available")
                    )
                }

                findViewById<AutoCompleteTextView>(R.id.ac_supplier).setAdapter(
                    ArrayAdapter(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        supplierNameList
                    )
                )
            }
        }
    }


    /**
     * Loads the project's package codes into the spinner. On success it also enables the supplier
     * field. With none, it shows one placeholder in a disabled spinner, which leaves
     * selectedPackage null and blocks submission.
     */
    private fun getPackages() {
        packageNameList.clear()
        packageList.clear()
        runOnUiThread{uiViewController.displayProgressDialog(this)}
        costPlanItemRepository.GetPackageCodesForProject(project.id){
            if (it.any()) {
                for (packageModel in it) {

                    packageList.add(packageModel)
                    // Each package is expected to carry a display name; a null one throws here.
                    packageNameList.add(packageModel.displayName!!)

                }

                runOnUiThread {
                    findViewById<Spinner>(R.id.sp_package).adapter = ArrayAdapter(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        packageNameList
                    )
                    uiViewController.dismissDialog()
                    findViewById<AutoCompleteTextView>(R.id.ac_supplier).isEnabled = true
                }
            } else {
                packageNameList.add(
                    chimeMobileContext().stringManager.getString("ef863980-bdee-4b93-89d4-296975117c82","No packages available")
                )
                runOnUiThread {
                    findViewById<Spinner>(R.id.sp_package).isEnabled = false
                    runOnUiThread {
                        findViewById<Spinner>(R.id.sp_package).adapter = ArrayAdapter(
                            this,
                            android.R.layout.simple_spinner_dropdown_item,
                            packageNameList
                        )
                        uiViewController.dismissDialog()
                    }
                }
            }
        }


    }



    /**
     * Looks up the typed supplier text among the loaded suppliers and stores the first match in
     * selectedSupplier. Both sides are lowercased before an exact compare, so typing "brick co"
     * matches "Brick Co". A supplier with no display name yields null, which never equals the
     * typed text. Returns false when nothing matches, including when the list is empty.
     */
    private fun getSupplierId(): Boolean {
        for (i in 0 until supplierList.size) {
            if (supplierList[i].displayName?.toLowerCase()
                    .equals(findViewById<AutoCompleteTextView>(R.id.ac_supplier).text.toString().toLowerCase(),ignoreCase =  false)
            ) {
                selectedSupplier = supplierList[i]
                return true
            }
        }
        return false
    }

    /**
     * Applies the context's theme colours and localized labels to the views. Color.parseColor
     * throws if a colour string is not in a form it accepts.
     */
    private fun setViews() {
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(
            Color.parseColor(
                chimeMobileContext().colours.backgroundColour
            )
        )
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(
            Color.parseColor(
                chimeMobileContext().colours.primaryColour
            )
        )
        findViewById<TextView>(R.id.tv_title).setTextColor(
            Color.parseColor(
                chimeMobileContext().colours.btnColour()
            )
        )
        findViewById<Button>(R.id.btn_submit).setTextColor(
            Color.parseColor(
                chimeMobileContext().colours.btnColour()
            )
        )

        findViewById<TextView>(R.id.tv_projectname).text = project.name
        findViewById<TextView>(R.id.tv_title).text =
            chimeMobileContext().stringManager.getString("63e33f75-2736-4a1e-93b1-125fdb084370", "Create new order")
        findViewById<TextView>(R.id.tv_projecttitle).text =
            chimeMobileContext().stringManager.getString("3817643f-329d-4c7e-9772-4596f6a5d8c6","Site")
        findViewById<TextView>(R.id.tv_packagetitle).text =
            chimeMobileContext().stringManager.getString("4881b23e-4e5c-42c2-96b2-5545443be23c","Package")
        findViewById<TextView>(R.id.tv_descriptiontitle).text =
            chimeMobileContext().stringManager.getString("f327bb13-1a8d-4b03-9d17-0a93025bb698","Item Description")
        findViewById<EditText>(R.id.et_description).hint =
            chimeMobileContext().stringManager.getString("436e6920-b6d6-493f-967a-80bddc7ee175","Enter description")
        findViewById<TextView>(R.id.tv_amounttitle).text =
            chimeMobileContext().stringManager.getString("53bb325a-9aac-4490-a237-9c2526d5b91c","Total Amount")
        findViewById<EditText>(R.id.et_amount).hint =
            chimeMobileContext().stringManager.getString("07044d81-10ed-452d-85ac-771f30fbbae7","Enter total cost (excl. VAT)")
        findViewById<TextView>(R.id.tv_suppliertitle).text =
            chimeMobileContext().stringManager.getString("340c06c7-4534-4062-a1f6-3f2f5a792d14","Supplier")
        findViewById<AutoCompleteTextView>(R.id.ac_supplier).hint =
            chimeMobileContext().stringManager.getString("fe609d59-90b1-4378-b827-8dd62871ac55","Enter suppler name")
        findViewById<Button>(R.id.btn_submit).text =
            chimeMobileContext().stringManager.getString("40208ba0-b213-495d-a643-88b3d94bdcf9","Create PO")
        // Kept disabled until getPackages loads at least one package, so a supplier cannot be
        // typed for a project without packages.
        findViewById<AutoCompleteTextView>(R.id.ac_supplier).isEnabled = false

    }
}
