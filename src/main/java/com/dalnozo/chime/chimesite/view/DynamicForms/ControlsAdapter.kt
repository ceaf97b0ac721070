/*
 * Shows one row per form control of a single section, reveals only the sub-layout matching the
 * control's type string, and writes each answer back into
 * sectionsArrayList[sectionNum].controls[position].value as a string. onBindViewHolder first calls
 * setControlView to hide every block and show one. It then restores the stored value into the text
 * box and radio groups with their listeners detached, and only after that attaches fresh
 * listeners, so restoring never writes back. Date, time and date-time pickers share one
 * AddDateTime per adapter plus the adapter fields date, time and isDateTimePicker. The other
 * buttons hand this adapter, the position and the holder to separate click-listener classes.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.TimePicker

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Controls
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Sections
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddDateTime
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddImageArrayDialog
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddImageDialog
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddPersonEquipment
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddSignatureDialog
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddTextArrayDialog
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddYesNoCommentDialog
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.EntityReferencePicker
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder

import java.util.ArrayList

/**
 * controlsList decides the row count, type and label, while values are read and written through
 * sectionsArrayList[sectionNum].controls at the same position. That section's controls list must
 * therefore be non-null and at least as long as controlsList, or binding throws.
 */
@Suppress("DEPRECATION")
class ControlsAdapter(val chimeAndroidApplication: ChimeAndroidApplication,
                      val controlsList: ArrayList<Controls>,
                      val activity: Activity,
                      val sectionNum: Int,
                      val sectionsArrayList: ArrayList<Sections>) : RecyclerView.Adapter<ProjectListViewHolder>() {

    /**
     * These dialog fields are internal, so code elsewhere in the module, such as the listener
     * classes that receive this adapter, can reach them.
     */
    internal var addYesNoCommentDialog: AddYesNoCommentDialog? = null
    internal var addImageDialog: AddImageDialog? = null
    internal var addImageArrayDialog: AddImageArrayDialog? = null
    internal var addSignature: AddSignatureDialog? = null
    internal var addEquipment: AddPersonEquipment? = null
    internal var addPerson: AddPersonEquipment? = null
    /**
     * Replaced on every bind, so it holds whatever the latest bound row created. The click
     * handlers below set holder and position on it before opening a dialog, and that is what
     * routes the result to the clicked row.
     */
    private var addDateTime: AddDateTime? = null
    internal var addProject: EntityReferencePicker? = null
    internal var addTextArrayDialog: AddTextArrayDialog? = null
    internal var addSupplier: EntityReferencePicker? = null
    internal var addClient: EntityReferencePicker? = null
    internal var addSignatureArray: AddSignatureDialog? = null
    /**
     * True only for the combined date-time flow. It decides whether a picked date is stored
     * directly or leads on to the time dialog.
     */
    private var isDateTimePicker: Boolean = false
    /**
     * Date and time are kept in fields rather than locals because, in the date-time flow, the two
     * picker callbacks fire separately and the second one joins them.
     */
    private var date: String? = null
    private var time: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListViewHolder {
        // A single layout holds every control block, and setControlView picks which one is
        // visible. attachToRoot is false because the RecyclerView attaches the view itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_form, parent, false)
        return ProjectListViewHolder(v)
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {

        val controls = controlsList[position]
        // A fresh instance per bind, carrying this position; the date and time listeners are
        // assigned to it further down.
        addDateTime = AddDateTime(position)
        setControlView(holder, controls, position)

        val storedValue = sectionsArrayList[sectionNum].controls!![position].value
        val editText = holder.view.findViewById<EditText>(R.id.et_edittext)
        (editText.getTag(R.id.et_edittext) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        // No watcher is attached at this point, so restoring the text does not write back.
        editText.setText(storedValue)
        val textWatcher = object: TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Reads the edit text's current text and stores it on each change, so the model
                // always holds the full string.
                sectionsArrayList[sectionNum].controls!![position].value = holder.view.findViewById<EditText>(R.id.et_edittext).text.toString()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        }
        editText.addTextChangedListener(textWatcher)
        // Saving the watcher as a tag is what lets the next bind of this view find and remove it.
        editText.setTag(R.id.et_edittext, textWatcher)

        // All three groups are set from the same stored value, whatever the control type; only the
        // visible one matters. For example, storedValue "No" on the yes/no group maps rb_yn_no to
        // "No", so that button is checked.
        bindGroupCheck(holder.view.findViewById(R.id.rbg_yesnona), storedValue, listOf(R.id.rb_yes, R.id.rb_no, R.id.rb_na), ::yesNoNaGroupChecker)
        bindGroupCheck(holder.view.findViewById(R.id.rbg_yn_yesno), storedValue, listOf(R.id.rb_yn_yes, R.id.rb_yn_no), ::yesNoGroupChecker)
        bindGroupCheck(holder.view.findViewById(R.id.rbg_rag), storedValue, listOf(R.id.rb_rag_red, R.id.rb_rag_amber, R.id.rb_rag_green), ::ragGroupChecker)

        // Each listener is attached after bindGroupCheck has restored the check, so only user taps
        // reach the model.
        holder.view.findViewById<RadioGroup>(R.id.rbg_yesnona).setOnCheckedChangeListener { _, i ->
            sectionsArrayList[sectionNum].controls!![position].value = yesNoNaGroupChecker(i)
        }

        holder.view.findViewById<RadioGroup>(R.id.rbg_yn_yesno).setOnCheckedChangeListener { _, i ->
            sectionsArrayList[sectionNum].controls!![position].value = yesNoGroupChecker(i)
        }

        holder.view.findViewById<RadioGroup>(R.id.rbg_rag).setOnCheckedChangeListener { _, i ->
            sectionsArrayList[sectionNum].controls!![position].value = ragGroupChecker(i)
        }

        // Dialog-based controls get this adapter, the position and the holder, so the listener
        // class can write the result into the matching model entry and row.
        holder.view.findViewById<LinearLayout>(R.id.li_yesnocomment).setOnClickListener(YesNoCommentClickListener(this, position, holder))

        holder.view.findViewById<LinearLayout>(R.id.li_picture_btn).setOnClickListener(ImageClickListener(this, position, holder))

        holder.view.findViewById<LinearLayout>(R.id.li_signature_btn).setOnClickListener(SignatureClickListener(this, position, holder))

        holder.view.findViewById<LinearLayout>(R.id.li_signature_array_btn).setOnClickListener(SignatureArrayClickListener(this, position, holder))

        // Date-only: with isDateTimePicker false, onDateSet stores the date straight away.
        holder.view.findViewById<LinearLayout>(R.id.li_date_btn).setOnClickListener {
            isDateTimePicker = false
            addDateTime!!.holder = holder
            addDateTime!!.position = position
            addDateTime!!.showDateDialog(activity)
        }

        // Time-only: with isDateTimePicker false, onTimeSet stores the time on its own.
        holder.view.findViewById<LinearLayout>(R.id.li_time_btn).setOnClickListener {
            isDateTimePicker = false
            addDateTime!!.holder = holder
            addDateTime!!.position = position
            addDateTime!!.showTimeDialog(activity)
        }

        // Date-time: with isDateTimePicker true, onDateSet keeps the date and opens the time
        // dialog instead of storing anything.
        holder.view.findViewById<LinearLayout>(R.id.li_datetime_btn).setOnClickListener {
            isDateTimePicker = true
            addDateTime!!.holder = holder
            addDateTime!!.position = position
            addDateTime!!.showDateDialog(activity)
        }

        // Reassigned on each bind to the newest AddDateTime, which is the same instance the click
        // handlers use.
        addDateTime!!.onDateSetListener = object : DatePickerDialog.OnDateSetListener{
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {

                // DatePicker months start at 0, hence the + 1. Nothing is zero-padded, so month
                // index 0 with day 7 gives a month of 1 and a day of 7, each a single digit.
                date = "$year-${month + 1}-$dayOfMonth"

                if (!isDateTimePicker) {
                    // Uses the position the click handler stored, not the position captured at
                    // bind time.
                    sectionsArrayList[sectionNum].controls!![addDateTime!!.position].value = date
                    addDateTime!!.holder.view.findViewById<TextView>(R.id.tv_date).text = "Date Set, press here to redo"
                } else {
                    // The date stays in the date field until onTimeSet builds the combined value.
                    addDateTime!!.showTimeDialog(activity)
                }

            }
        }

        addDateTime!!.onTimeSetListener = object : TimePickerDialog.OnTimeSetListener{
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {

                // No padding here either: hour 9 and minute 5 give "9:5".
                time = "$hourOfDay:$minute"

                if (!isDateTimePicker) {
                    sectionsArrayList[sectionNum].controls!![addDateTime!!.position].value = time
                    addDateTime!!.holder.view.findViewById<TextView>(R.id.tv_time).text = "Time Set, press here to redo"
                } else {
                    // Combines the kept date and this time as date + "T" + time + ":00.000". With
                    // time 9:5 the value ends in "T9:5:00.000".
                    sectionsArrayList[sectionNum].controls!![addDateTime!!.position].value = "$date" + "T" + "$time" + ":00" + ".000"
                    addDateTime!!.holder.view.findViewById<TextView>(R.id.tv_datetime).text = "Date and Time set, press here to redo"
                }
            }
        }

        // These entity and array controls follow the same pattern as the dialog buttons above,
        // each passing the adapter, position and holder to its own listener class.
        holder.view.findViewById<LinearLayout>(R.id.li_equipment_btn).setOnClickListener(EquipmentClickListener(this, position, holder))

        holder.view.findViewById<LinearLayout>(R.id.li_person_btn).setOnClickListener(PersonClickListener(this, position, holder))

        holder.view.findViewById<LinearLayout>(R.id.li_project_btn).setOnClickListener(ProjectClickListener(this, position, holder))

        holder.view.findViewById<LinearLayout>(R.id.li_picture_array).setOnClickListener(PictureArrayClickListener(this, position, holder))

        holder.view.findViewById<LinearLayout>(R.id.li_edittext_array).setOnClickListener(TextArrayClickListener(this, position, holder))

        holder.view.findViewById<LinearLayout>(R.id.li_supplier).setOnClickListener(SupplierClickListener(this, position, holder))

        holder.view.findViewById<LinearLayout>(R.id.li_client).setOnClickListener(ClientClickListener(this, position, holder))

    }

    /**
     * The row count comes from controlsList alone, not from the section's controls list.
     */
    override fun getItemCount(): Int {
        return controlsList.size
    }



    /**
     * Every block is hidden first because a recycled view may still show the block of the row it
     * held before. If the type matches no branch, the row stays empty.
     */
    private fun setControlView(holder: ProjectListViewHolder, control: Controls, position: Int) {

        holder.view.findViewById<LinearLayout>(R.id.li_yesno).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_rag).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_equipment).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_person).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_project).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_edittext).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_yesnona).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_date).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_datetime).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_time).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_signature).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_picture).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_picture_array).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_edittext_array).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_yesnocomment).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_signature_array).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_client).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_supplier).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_he_passport).visibility = View.GONE

        // Exact, case-sensitive string match on the control type.
        when (control.type) {
            "ChimeSignature" -> {
                holder.view.findViewById<TextView>(R.id.tv_signature_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_signature).visibility = View.VISIBLE
            }
            "ChimePhoto" -> {
                holder.view.findViewById<TextView>(R.id.tv_picture_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_picture).visibility = View.VISIBLE
            }
            "ChimeYesNo" -> {
                holder.view.findViewById<TextView>(R.id.tv_yesno_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_yesno).visibility = View.VISIBLE
            }
            "ChimeRag" -> {
                holder.view.findViewById<TextView>(R.id.tv_rag_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_rag).visibility = View.VISIBLE
            }
            "ChimeYesNoNotApplicable" -> {
                holder.view.findViewById<TextView>(R.id.tv_yesnona_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_yesnona).visibility = View.VISIBLE
            }
            "ChimeRegardingProject" -> {
                holder.view.findViewById<TextView>(R.id.tv_project_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_project).visibility = View.VISIBLE
            }
            "ChimeTextBox" -> {
                holder.view.findViewById<TextView>(R.id.tv_edittext_title).text = isRequiredChecker(control)
                // Both text-box types share the li_edittext block. Each branch sets the title
                // height because a recycled view keeps whichever height was set last.
                holder.view.findViewById<TextView>(R.id.tv_edittext_title).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.view.findViewById<LinearLayout>(R.id.li_edittext).visibility = View.VISIBLE
            }
            "ChimeSingleLineTextBoxArray" -> {
                holder.view.findViewById<TextView>(R.id.tv_edittext_array_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_edittext_array).visibility = View.VISIBLE
            }
            "ChimeSingleLineTextBox" -> {
                holder.view.findViewById<TextView>(R.id.tv_edittext_title).text = isRequiredChecker(control)
                holder.view.findViewById<TextView>(R.id.tv_edittext_title).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                holder.view.findViewById<LinearLayout>(R.id.li_edittext).visibility = View.VISIBLE
            }

            "ChimePhotoArray" -> {
                holder.view.findViewById<TextView>(R.id.tv_picture_array_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_picture_array).visibility = View.VISIBLE
            }
            "ChimeTimeOnly" -> {
                holder.view.findViewById<TextView>(R.id.tv_time_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_time).visibility = View.VISIBLE
            }
            "ChimeDateTime" -> {
                holder.view.findViewById<TextView>(R.id.tv_datetime_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_datetime).visibility = View.VISIBLE
            }
            "ChimeDateOnly" -> {
                holder.view.findViewById<TextView>(R.id.tv_date_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_date).visibility = View.VISIBLE
            }
            "ChimeRegardingCompanyPerson" -> {
                holder.view.findViewById<TextView>(R.id.tv_person_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_person).visibility = View.VISIBLE
            }

            "ChimeRegardingEquipment" -> {
                holder.view.findViewById<TextView>(R.id.tv_equipment_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_equipment).visibility = View.VISIBLE
            }
            "ChimeYesNoComment" -> {
                holder.view.findViewById<TextView>(R.id.tv_yesnocomment_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_yesnocomment).visibility = View.VISIBLE
            }
            "ChimeSignatureArray" -> {
                holder.view.findViewById<TextView>(R.id.tv_signature_array_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_signature_array).visibility = View.VISIBLE
            }
            "ChimeRegardingClient" -> {
                holder.view.findViewById<TextView>(R.id.tv_client_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_client).visibility = View.VISIBLE
            }
            "ChimeRegardingSupplier" -> {
                holder.view.findViewById<TextView>(R.id.tv_supplier_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_supplier).visibility = View.VISIBLE
            }
            "ChimeHighwaysEnglandPassportSignature" -> {
                holder.view.findViewById<TextView>(R.id.tv_he_passport_title).text = isRequiredChecker(control)
                holder.view.findViewById<LinearLayout>(R.id.li_he_passport).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Appends "*" to the label of required controls, so a required "Name" shows "Name*". A
     * non-required control with a null label throws at the !!, while a required one shows "null*".
     */
    private fun isRequiredChecker(control: Controls): String {

        return if (control.isRequired)  control.label + "*" else control.label!!

    }

    /**
     * Checks the button of [buttonIds] whose answer, as [checker] maps it, is [storedValue], or
     * none. The group's listener is removed first, so nothing is written back.
     */
    private fun bindGroupCheck(group: RadioGroup, storedValue: String?, buttonIds: List<Int>, checker: (Int) -> String?) {
        group.setOnCheckedChangeListener(null)
        // A null stored value, or one that matches no button's answer, gives null here.
        val checkedId = buttonIds.firstOrNull { storedValue != null && checker(it) == storedValue }
        // Clearing is needed so a recycled group does not keep the previous row's check.
        if (checkedId == null) group.clearCheck() else group.check(checkedId)
    }

    /**
     * Maps a RAG button id to its stored answer. Any other id, including the -1 a cleared group
     * reports, gives null.
     */
    private fun ragGroupChecker(checkedId: Int): String? {

        var value: String? = null

        when (checkedId) {
            R.id.rb_rag_red -> value = "Red"
            R.id.rb_rag_amber -> value = "Amber"
            R.id.rb_rag_green -> value = "Green"
        }

        return value
    }

    /**
     * Maps the two yes/no button ids to "Yes" or "No"; any other id gives null.
     */
    private fun yesNoGroupChecker(checkedId: Int): String? {

        var value: String? = null

        when (checkedId) {
            R.id.rb_yn_yes -> value = "Yes"
            R.id.rb_yn_no -> value = "No"
        }
        return value
    }

    /**
     * Same as the yes/no mapping, plus "Not Applicable" for rb_na; any other id gives null.
     */
    private fun yesNoNaGroupChecker(checkedId: Int): String? {

        var value: String? = null

        when (checkedId) {
            R.id.rb_yes -> value = "Yes"
            R.id.rb_no -> value = "No"
            R.id.rb_na -> value = "Not Applicable"
        }
        return value
    }

}
