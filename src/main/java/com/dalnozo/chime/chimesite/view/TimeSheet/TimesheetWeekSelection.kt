/*
 * Provides a base screen for choosing a week. Subclasses supply the title, an asynchronous loader
 * of weeks and the intent to start after a choice. onCreate styles the layout with the context
 * colours, creates the progress controller and then starts loading. The loaded weeks are handed,
 * on the UI thread, to a TimesheetWeekSelectionAdapter that carries the next intent. The progress
 * dialog stays up from the start of loading until that adapter is set.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeWeeks.Models.ChimeWeek
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import java.util.ArrayList

abstract class TimesheetWeekSelection : ChimeAppCompatActivityBase() {
    /**
     * This is assigned in onCreate before BindTimesheetsForWeek runs. Calling that method any
     * earlier would throw, because the property would still be uninitialised.
     */
    private lateinit var uiViewController: UIViewController

    abstract fun GetTimesheetTypeName(): String
    /**
     * The callback may arrive on any thread, because its handler below moves all view work onto
     * the UI thread.
     */
    abstract fun GetRecords(callback: (ArrayList<ChimeWeek>) -> Unit)
    abstract fun GetNextIntent(): Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)
        findViewById<TextView>(R.id.tv_title).text = GetTimesheetTypeName()
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())

        uiViewController = UIViewController((this))
        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = LinearLayoutManager(this)

        BindTimesheetsForWeek()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener{_ ->
            onBackPressed()
        }
    }

    fun BindTimesheetsForWeek(){
        uiViewController.displayProgressDialog(this)
        GetRecords({
            chimeWeeks: ArrayList<ChimeWeek> ->
            runOnUiThread({
                // GetNextIntent is evaluated once per load, so every row of this adapter shares
                // the same Intent instance.
                findViewById<RecyclerView>(R.id.rv_vertical).adapter = TimesheetWeekSelectionAdapter(this, chimeWeeks, GetNextIntent())
                // The dialog is dismissed only when the callback fires, so a loader that never
                // calls back leaves it showing.
                uiViewController.dismissDialog()
            })
        })
    }
}
