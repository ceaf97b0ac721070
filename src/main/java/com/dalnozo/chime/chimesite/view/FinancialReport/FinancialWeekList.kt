/*
 * Shows a vertical list of report weeks. onCreate builds the reports repository and UI controller,
 * gives the RecyclerView a linear layout, then asks for the week history while a progress dialog
 * is shown. When the history arrives, an adapter is built from it and the dialog is closed;
 * setViews applies the localized title and theme colours.
 */
package com.dalnozo.chime.chimesite.view.FinancialReport

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Sites.Reports.IProjectReportsRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Reports.OkHttpProjectReportsRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_recyclerview_generic.*

class FinancialWeekList : ChimeAppCompatActivityBase() {

    private lateinit var uiViewController: UIViewController
    private lateinit var projectReportsRepository: IProjectReportsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)
        // Must exist before getReportData runs, since the fetch goes through it; it shares the
        // application's web client.
        projectReportsRepository = OkHttpProjectReportsRepository(
            chimeApplication,
            chimeApplication.webClient
        )
        uiViewController = UIViewController(this)

        rv_vertical.layoutManager = LinearLayoutManager(this)
        getReportData()
        setViews()
    }

    private fun getReportData() {
        uiViewController.displayProgressDialog(this)
        projectReportsRepository.GetWeekHistory {
            // Views may only be changed on the UI thread, so setting the adapter and dismissing
            // the dialog are posted there.
            runOnUiThread {
                rv_vertical.adapter = FinancialWeekListAdapter(this.chimeApplication, this, it)
                uiViewController.dismissDialog()
            }
        }
    }


    private fun setViews() {
        tv_title.text = chimeMobileContext().stringManager.getString("2f79ab04-9f29-48ee-8110-94dcfee63b31", "Week List")
        container.setBackgroundColor(this.chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(this.chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(this.chimeMobileContext().ButtonColour())
    }
}
