/*
 * Activity that builds a list of required items for one project and posts it as a new requisition.
 * The project comes in as a serialized intent extra, and items are added through a dialog into a
 * list that the adapter shares and renders. The public removeReq drops an item by position.
 * Submitting opens a delivery-timing picker, and its dismissal decides whether and when
 * postReqForm sends the items and date to the repository. The screen finishes once the success
 * dialog is closed.
 */
package com.dalnozo.chime.chimesite.view.Buying.Requisition

import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Looper

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.IRequisitionRepository
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.CreateRequisition
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequiredItem
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.OkHttpRequisitionRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_requisition_form.*

import java.util.Calendar

class RequisitionForm : ChimeAppCompatActivityBase() {
    private lateinit var requisitionRepository: IRequisitionRepository
    private lateinit var project: Project
    /**
     * The adapter holds this same list instance, so rows change by mutating it and notifying;
     * assigning a new list would leave the adapter showing the old one.
     */
    private var requisitionItems: ArrayList<RequiredItem> = arrayListOf()
    /**
     * Set only by the date dialog, so other timing options post whatever it holds: null on a first
     * submit, or a date picked on an earlier attempt.
     */
    private var deliveryDate: String? = null
    private lateinit var uiViewController: UIViewController
    private lateinit var rv_adapter: RequisitionAdapter
    /**
     * Holds year, zero-based month and day, in that order, as the date dialog's initial selection.
     */
    private var selectedDate: ArrayList<Int> = arrayListOf()
    private var deliveryTimingOptionId: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_requisition_form)

        requisitionRepository = OkHttpRequisitionRepository(chimeApplication, chimeApplication.webClient)
        // If the extra is missing or of another type, this cast throws, so any caller that starts
        // this screen must supply a Project.
        project = intent.getSerializableExtra("project") as Project

        rv_adapter = RequisitionAdapter(requisitionItems, this)
        rv_vertical.adapter = rv_adapter
        uiViewController = UIViewController(this)

        // Calendar.MONTH is zero-based like DatePickerDialog's month argument, so no offset is
        // applied here.
        selectedDate.add(Calendar.getInstance().get(Calendar.YEAR))
        selectedDate.add(Calendar.getInstance().get(Calendar.MONTH))
        selectedDate.add(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))

        //Set the LayoutManager that this RecyclerView will use.
        rv_vertical.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {

                // Disable scrolling
                return false

            }
        }

        setViews()

        iv_back.setOnClickListener {
            onBackPressed()
        }

        li_add_req.setOnClickListener {
            addReq()
        }

        btn_submit.setOnClickListener {
            submitBtnPressed()
        }

    }

    private fun submitBtnPressed() {
        val picker = RequisitionDatePicker(chimeApplication, this, uiViewController)
        picker.show()
        picker.setCancelable(true)
        // Runs on every dismissal: a cancel (10) posts nothing, "Pick a date" (3) posts once a date
        // is picked, and the other timeframes post straight away.
        picker.setOnDismissListener {
            // Read only after the picker closes, so the option it ended on chooses the branch
            // below.
            deliveryTimingOptionId = picker.getDeliveryTimingOptionId()
            when (deliveryTimingOptionId) {
                10 -> {}
                3 -> DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    deliveryDate = ChimeAndroidApplication.convertDateTime("$year-${month + 1}-$day", "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss")
                    postReqForm()
                }, selectedDate[0], selectedDate[1], selectedDate[2]).show()
                else -> postReqForm()
            }
        }
    }

    private fun postReqForm() {
        // The progress dialog is shown before the request, and nothing in this method dismisses
        // it.
        uiViewController.displayProgressDialog(this)
        val requisition = CreateRequisition()
        requisition.requiredBy = deliveryDate
        requisition.projectEntityReference.id = project.id
        // The live list is passed, not a copy.
        requisition.requiredItems = requisitionItems

        requisitionRepository.createRequisition(requisition) {
            // Dialogs must be shown on the main thread, and the callback's thread is not
            // guaranteed, so the success dialog is posted to the UI thread.
            runOnUiThread {
                uiViewController.showSuccessDialog(this@RequisitionForm) {
                    finish()
                }
            }
        }
    }

    private fun setViews() {
        // Each label is looked up by key, with the English text as the fallback.
        tv_title.text = chimeMobileContext().stringManager.getString("164f0e4f-2897-42b3-9e1e-2b8eff967c8c", "Requisition ChimeForm")
        tv_add_req.text =
            chimeMobileContext().stringManager.getString("b69a664a-17a2-4596-96fb-44f857271b89", "Add Item")

        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        btn_submit.setTextColor(chimeMobileContext().ButtonColour())
        btn_submit.text = chimeMobileContext().stringManager.getString("93e94f9f-6335-4666-8d27-e461de834872", "Submit")


    }

    private fun addReq() {
        // Creates a Looper only on a thread that lacks one; on the main thread one already exists,
        // so this is skipped.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        val reqDialog = RequisitionDialog(chimeApplication, this)

        reqDialog.show()
        reqDialog.setCancelable(true)

        reqDialog.setOnDismissListener {
            // Null data covers both incomplete input and a plain cancel, so dismissing without
            // adding anything also shows the warning.
            if (reqDialog.data != null) {
                requisitionItems.add(reqDialog.data!!)
                updateRecyclerView()
            } else {
                uiViewController.showDialogWithMessage(chimeMobileContext().stringManager.getString("29da452a-f22a-489c-9191-292add7b6d34", "Please ensure you've added both a description and a quantity"))
            }
        }
    }

    fun removeReq(reqPos: Int) {
        // The position must be in range, or removeAt throws IndexOutOfBoundsException.
        requisitionItems.removeAt(reqPos)
        updateRecyclerView()
    }

    private fun updateRecyclerView() {
        // Notifies a full data change, so every row is rebound after any add or remove.
        rv_adapter.notifyDataSetChanged()
    }
}
