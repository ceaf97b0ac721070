/*
 * Shows a form passed as JSON in the "form" intent extra, lists its sections in a RecyclerView
 * through SectionAdapter, and submits the entered values. onCreate must build the repository and
 * parse the form before setForm creates the adapter, which the submit handler later reads. A
 * submit tap first runs nullChecker over the adapter's sections and only calls submitForm when it
 * returns "done". submitForm flattens every control value into one command, and on a non-null
 * result opens DynamicFormPDF with the returned id. Colours come from chimeMobileContext in
 * setTheme.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.ChimeForm
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.IChimeFormsRepository
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormData.FormValue
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormData.SubmitFormCommand
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.OkHttpChimeFormsRepository
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Sections
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.google.gson.Gson

class DynamicForm : ChimeAppCompatActivityBase() {
    private var uiViewController: UIViewController? = null
    private lateinit var chimeFormsRepository: IChimeFormsRepository
    private var recyclerView: RecyclerView? = null
    private var dynamicForm : ChimeForm? = null
    private var adapter: SectionAdapter? = null
    private var container: ConstraintLayout? = null
    private var colourView: View? = null
    private var topText: TextView? = null
    private var  submitButton: Button? = null
    private var  iv_back: ImageView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_form)

        chimeFormsRepository = OkHttpChimeFormsRepository(
            this.chimeApplication,
            chimeApplication.webClient
        )

        val gson = Gson()
        uiViewController = UIViewController(this)
        // Gson returns null when the extra is absent, and setForm needs both this form and its
        // sections to be non-null.
        dynamicForm = gson.fromJson(intent.getStringExtra("form"), ChimeForm::class.java)


        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(this)

        container = findViewById(R.id.container)
        colourView = findViewById(R.id.colourView)
        topText = findViewById(R.id.topText)


        submitButton = findViewById(R.id.submit)

        iv_back = findViewById(R.id.image_view_back_btn)
        iv_back!!.setOnClickListener {
            onBackPressed()
        }

        // On failure the toast names the first offending control, e.g. a required "Name" left
        // blank gives "Please fill out: Name"; nullChecker is run a second time to build that
        // message.
        submitButton!!.setOnClickListener {
                if(nullChecker(adapter!!.sections) == "done")
                {
                    submitForm(adapter!!.sections)
                }
                else{
                    Toast.makeText(this,"Please fill out: ${nullChecker(adapter!!.sections)!!}", LENGTH_LONG).show()
                }
        }

        setTheme()

        // Called last, but the listeners above only read the adapter when clicked, by which time
        // it exists.
        setForm()
    }

    fun setForm(){
        // The submit handler validates and sends adapter.sections, so the values it sends are the
        // ones held in the adapter's list.
        adapter = SectionAdapter(chimeApplication,dynamicForm!!.sections!!,applicationContext,this)

        recyclerView!!.adapter = adapter
    }

    /**
     * Scans sections in list order and returns the label of the first required control whose value
     * is null or empty, or the sentinel "done" when none is; the label itself may be null.
     */
    private fun nullChecker(sectionsArrayList: ArrayList<Sections?>) : String? {
        for (section in sectionsArrayList)
        {
            // Only required controls with no value or an empty one are flagged.
            val nullChecker = section!!.controls!!.firstOrNull { x-> x.isRequired && (x.value == null || x.value == "")}
            if (nullChecker != null)
            {
               return nullChecker.label
            }
        }
        return "done"
    }

    private fun submitForm(formData: ArrayList<Sections?>){
        // Dialog changes and toasts are posted with runOnUiThread so they reach the main thread
        // from whatever thread the repository callback uses.
        val dialog = ProgressDialog(this)

        runOnUiThread {
            dialog.setMessage("Submitting form...")
            dialog.setCancelable(false)
            dialog.show()
        }

        // All sections' controls are flattened into one list in section order; an optional control
        // left unset is sent with an empty value.
        chimeFormsRepository.SubmitForm(SubmitFormCommand(dynamicForm!!.id!!,formData.map { x-> x!!.controls!!.map { y->FormValue(y.id!!,y.value ?: "") }}.flatten(),""))

        {
            runOnUiThread { dialog.dismiss() }
            // A null result means the submission failed; otherwise its id becomes the "pdfId"
            // extra for DynamicFormPDF.
            if (it == null)
            {
                runOnUiThread {
                    Toast.makeText(this,"The form could not be submitted", LENGTH_LONG).show()
                }
            }
            else{
                startActivity(Intent(this,DynamicFormPDF::class.java).putExtra("pdfId",it.id))
            }
            // Runs on both outcomes, so the form screen closes even when submission fails and its
            // entered values are lost.
            finish()
        }
    }

    /**
     * Container, strip, heading and button colours all come from chimeMobileContext.
     */
    private fun setTheme(){
        runOnUiThread {
            container!!.setBackgroundColor(chimeMobileContext().BackGroundColour())
            colourView!!.setBackgroundColor(chimeMobileContext().PrimaryColour())
            topText!!.setTextColor(chimeMobileContext().ButtonColour())
            submitButton!!.setBackgroundColor(chimeMobileContext().PrimaryColour())
            submitButton!!.setTextColor(chimeMobileContext().ButtonColour())
        }

    }


}
