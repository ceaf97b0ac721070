/*
 * Shows one site's worker breakdown as a donut chart and a colour-keyed list. onCreate reads the
 * WhosOnSiteModel and target date sent by SiteAdapter and applies the theme colours. It then gives
 * each breakdown entry a colour and adds the entries flagged includeInTotalCount to the chart
 * data. The colours are written onto the breakdown entries themselves, and SiteBreakdownAdapter
 * later reads them to paint its key swatches. Colouring must therefore finish before the adapter
 * is attached.
 */
package com.dalnozo.chime.chimesite.view.WhosOnSite

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.anychart.AnyChart
import com.anychart.AnyChartView
import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.chart.common.dataentry.ValueDataEntry
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.WhosOnSiteModel
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import org.joda.time.DateTime

class SiteBreakdown : ChimeAppCompatActivityBase() {

    /**
     * Ten colours shared by the chart palette and the list key; entries past the tenth get black
     * instead.
     */
    private val pieChartColours = arrayOf("#40c4ff", "#0288d1", "#01579b", "#9fa8da", "#5c6bc0", "#7e57c2", "#54dbdf", "#15a9c7", "#00897b", "#304ffe")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_breakdown)

        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = LinearLayoutManager(this)

        // Both casts throw if the extra is missing, so callers must always pass targetDate and
        // whosOnSiteModel.
        val targetDate = intent.getSerializableExtra("targetDate") as DateTime
        val whosOnSiteModel = intent.getSerializableExtra("whosOnSiteModel") as WhosOnSiteModel
        findViewById<TextView>(R.id.tv_title).text = whosOnSiteModel.name

        //apply theme
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())

        val pieChart = AnyChart.pie()
        pieChart.labels().position("inside");
        // inner radius of donut graph
        pieChart.innerRadius(50)

        findViewById<Button>(R.id.tv_total_onsite).text = whosOnSiteModel.totalNumberOnSite.toString()
        findViewById<Button>(R.id.tv_total_current).text = whosOnSiteModel.activeNumberOnSite.toString()

        pieChart.palette().items(pieChartColours ,"")
        pieChart.legend().enabled(false)
        pieChart.credits().enabled(false)
        val data : MutableList<DataEntry> = mutableListOf()

        var colourIndex = 0
        for(workerReportModel in whosOnSiteModel.breakdown){
            // The colour follows position in breakdown: entry 0 gets #40c4ff, entry 9 gets
            // #304ffe, and entry 10 and later get #000000.
            if(pieChartColours.size > colourIndex)
                workerReportModel.colour = pieChartColours[colourIndex]
            else
                workerReportModel.colour = "#000000"

            // Advances for every entry, whether or not it is charted.
            colourIndex++

            if(workerReportModel.includeInTotalCount)
                // Entries not counted in the total keep their colour for the list but are left out
                // of the pie.
                data.add(ValueDataEntry(workerReportModel.name, workerReportModel.numberOfPeople))
        }

        pieChart.data(data)

        //inject anyChart licence
        findViewById<AnyChartView>(R.id.ac_anychart).setLicenceKey("YOUR_ANYCHART_LICENCE_KEY")
        findViewById<AnyChartView>(R.id.ac_anychart).setChart(pieChart)

        //load breakdown into recyclerview
        if (whosOnSiteModel.breakdown.any()){
            // With an empty breakdown no adapter is set, and the list stays blank.
            findViewById<RecyclerView>(R.id.rv_vertical).adapter =
                    SiteBreakdownAdapter(this, whosOnSiteModel, targetDate)
        }

        // The back icon behaves like the system back action.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }
}
