/*
 * Shows a column chart of gross profit per week on the reports screen. onCreate inflates the
 * layout, builds the reports repository and the dialog controller, and styles the views, then
 * starts the load. getReportData shows a progress dialog and asks the repository for the week
 * history. It then hands the returned list to showGrossProfit on the main thread and dismisses the
 * dialog. Both lateinit fields are assigned in onCreate before getReportData runs, and reading
 * either one earlier would throw.
 */
package com.dalnozo.chime.chimesite.view.FinancialReport

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.anychart.AnyChart
import com.anychart.AnyChartView
import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.chart.common.dataentry.ValueDataEntry
import com.anychart.charts.Cartesian
import com.anychart.enums.Anchor
import com.anychart.enums.HoverMode
import com.anychart.enums.Position
import com.anychart.enums.TooltipPositionMode
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Sites.Reports.IProjectReportsRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Reports.OkHttpProjectReportsRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Reports.ProjectReport
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class FinancialReportOverview : ChimeAppCompatActivityBase() {

    private lateinit var projectReportsRepository: IProjectReportsRepository

    private lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_financial_report)

        projectReportsRepository = OkHttpProjectReportsRepository(chimeApplication, chimeApplication.webClient)

        uiViewController = UIViewController(this)

        setViews()

        getReportData()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Builds a new column chart from the given reports and installs it in the chart view from the
     * layout.
     */
    fun showGrossProfit(projectReportList: ArrayList<ProjectReport>){
        val cartesian: Cartesian = AnyChart.column()

        cartesian.title(chimeMobileContext().stringManager.getString("52f31020-666e-4f16-b542-c086d2ef4a63", "Gross Profit"))

        val data: MutableList<DataEntry> = ArrayList()
        // Makes one column per report, in list order: reports for weeks 12 and 13 with gross
        // profit 500 and 750 give two columns labelled 12 and 13, with heights 500 and 750.
        for (i in 0 until projectReportList.size)
            data.add(ValueDataEntry(projectReportList[i].weekId, projectReportList[i].grossProfit))

        // The tooltip title shows the x value, the week id, and the body shows the value with a
        // pound sign. The groupsSeparator setting puts a space between digit groups, so 12500
        // shows as £12 500.
        cartesian.column(data).tooltip().titleFormat("{%X}").position(Position.CENTER_BOTTOM).anchor(Anchor.CENTER_BOTTOM)
            .offsetX(0.0).offsetY(5.0).format("£{%Value}{groupsSeparator: }")

        cartesian.animation(true)
        // Pins the axis floor at zero instead of letting the scale start near the smallest gross
        // profit.
        cartesian.yScale().minimum(0.0)

        cartesian.yAxis(0).labels().format("£{%Value}{groupsSeparator: }")

        cartesian.tooltip().positionMode(TooltipPositionMode.POINT)
        // Hovering anywhere over a week highlights the column at that x position.
        cartesian.interactivity().hoverMode(HoverMode.BY_X)

        cartesian.xAxis(0).title(chimeMobileContext().stringManager.getString("67ba2bab-0f9d-4f01-a704-5e4b3a075e2d", "Week"))
        cartesian.yAxis(0).title(chimeMobileContext().stringManager.getString("52f31020-666e-4f16-b542-c086d2ef4a63", "Gross Profit"))

        val anyChartView: AnyChartView = findViewById(R.id.ac_anychart)
                anyChartView.setChart(cartesian)

    }

    private fun getReportData(){

        uiViewController.displayProgressDialog(this)

        // runOnUiThread moves the chart build and the dialog dismissal onto the main thread, where
        // Android views must be changed. The dialog is dismissed only after the chart has been
        // set.
        projectReportsRepository.GetWeekHistory {
            this@FinancialReportOverview.runOnUiThread{
                showGrossProfit(it)
                uiViewController.dismissDialog()
            }
        }
    }

    private fun setViews(){
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())

        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())

        findViewById<AnyChartView>(R.id.ac_anychart).setLicenceKey("ANYCHART_LICENCE_KEY_PLACEHOLDER")

        findViewById<TextView>(R.id.tv_title).text = chimeMobileContext().stringManager.getString("9f48350e-72df-40b8-b8e7-14eb06f1cc79", "Reports")

    }
}
