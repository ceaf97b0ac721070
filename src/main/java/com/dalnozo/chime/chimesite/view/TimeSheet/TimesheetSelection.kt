/*
 * Base screen that lists a week's timesheets in a vertical RecyclerView. Subclasses supply the
 * records through GetRecords and the title through GetTimesheetType. onCreate sets the layout,
 * creates the OkHttp-backed repository, applies the title and theme colours, creates the
 * UIViewController and sets the layout manager, and only then does BindTimesheetsForWeek start the
 * fetch. When GetRecords calls back, the list is bound to a TimesheetSelectionAdapter on the UI
 * thread and the controller's dialog is dismissed.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.ITimesheetRepository
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.OkHttpTimesheetRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import java.util.ArrayList

abstract class TimesheetSelection : ChimeAppCompatActivityBase() {
    protected lateinit var timesheetRepository: ITimesheetRepository
    private lateinit var uiViewController: UIViewController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)

        // Assigned before BindTimesheetsForWeek runs, so a subclass's GetRecords can use it.
        timesheetRepository =
            OkHttpTimesheetRepository(chimeApplication, chimeApplication.webClient)

        setViews()

        // Must be set before BindTimesheetsForWeek, because the callback reads this lateinit
        // field.
        uiViewController=UIViewController(this)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_vertical)
        recyclerView.layoutManager = LinearLayoutManager(this@TimesheetSelection)

        BindTimesheetsForWeek()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    abstract fun GetRecords(callback: (value: ArrayList<TimesheetWeekModel>) -> Unit)

    abstract fun GetTimesheetType():String

    open fun BindTimesheetsForWeek() {
            GetRecords { list ->
                runOnUiThread {
                    val recyclerView = findViewById<RecyclerView>(R.id.rv_vertical)
                    recyclerView.adapter = TimesheetSelectionAdapter(this, list)

                    uiViewController.dismissDialog()
                }
            }

    }

    private fun setViews() {
        // Needs setContentView to have run first, since it looks up views in the inflated layout.
        val label = findViewById<TextView>(R.id.tv_title)
        label.text = GetTimesheetType()

        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
            findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
            findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
    }
}
