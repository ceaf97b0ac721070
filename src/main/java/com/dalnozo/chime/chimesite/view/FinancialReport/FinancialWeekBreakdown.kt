/*
 * Shows one week's financial figures from a ProjectReport passed in the launching intent, with a
 * list that switches between sales, cost of sales and overhead items. onCreate inflates the layout
 * and calls init, which sets the list's layout manager, reads the report and calls setViews.
 * setViews fills the labels and totals, then calls showBreakdown with sales. Tapping any of the
 * three headings calls showBreakdown with its own key, which refills the shared projectBreakdown
 * list and attaches a new adapter over it.
 */
package com.dalnozo.chime.chimesite.view.FinancialReport

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Reports.ProjectReport
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.ProjectBreakdown
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class FinancialWeekBreakdown : ChimeAppCompatActivityBase() {

    private lateinit var projectReport: ProjectReport
    /**
     * Backing list for the adapter; showBreakdown clears and refills this same instance rather
     * than creating a new one.
     */
    private val projectBreakdown = ArrayList<ProjectBreakdown>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finanical_week_breakdown)

        init()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_sales).setOnClickListener {
            showBreakdown("sales")
        }

        findViewById<TextView>(R.id.tv_cost_of_sales).setOnClickListener {
            showBreakdown("costs")
        }

        findViewById<TextView>(R.id.tv_overhead).setOnClickListener {
            showBreakdown("overheads")
        }

    }

    /**
     * Acts only on the keys sales, costs and overheads; any other key leaves the list empty and
     * the heading unchanged. Example: with breakdown items typed ProjectIncome, ProjectCost and
     * Overheads, the key costs keeps just the ProjectCost item and sets the heading to Cost of
     * Sales or its translation.
     */
    private fun showBreakdown(breakdownType: String){
        projectBreakdown.clear()

        // The heading is set inside the loop, so when the report has no breakdown items the list
        // is emptied but the heading keeps its previous text.
        for(breakdown in projectReport.breakdown){
            if(breakdownType == "sales") {
                // When getString returns null, the elvis operator falls back to the English
                // literal.
                findViewById<TextView>(R.id.tv_selected_breakdown).text = chimeMobileContext().stringManager.getString("fa4f212a-cc53-4fc5-a652-5ced845d94d5") ?: "Sales"
                if(breakdown.typeName == "ProjectIncome")
                    projectBreakdown.add(breakdown)
            }
            else if(breakdownType == "costs") {
                findViewById<TextView>(R.id.tv_selected_breakdown).text = chimeMobileContext().stringManager.getString("8c238c86-a2d2-42e1-829a-783b4bf8cf8d") ?: "Cost of Sales"
                if(breakdown.typeName == "ProjectCost")
                    projectBreakdown.add(breakdown)
            }
            else if(breakdownType == "overheads") {
                findViewById<TextView>(R.id.tv_selected_breakdown).text = chimeMobileContext().stringManager.getString("46865fc2-0c55-46e4-a056-d8460561da33") ?: "Overheads"
                if(breakdown.typeName == "Overheads")
                    projectBreakdown.add(breakdown)
            }
        }

        // A new adapter is created on every call, over the refilled list.
        this@FinancialWeekBreakdown.runOnUiThread {
            findViewById<RecyclerView>(R.id.rv_vertical).adapter =
                FinancialWeekBreakdownAdapter(this@FinancialWeekBreakdown, projectBreakdown)
        }
    }

    private fun init(){
        // Must be set before setViews runs, because its call to showBreakdown attaches the
        // adapter.
        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = LinearLayoutManager(this)

        // setViews below reads this field, so it must be assigned first. If the extra is missing
        // or is not a ProjectReport, the cast throws and onCreate fails.
        projectReport = intent.getSerializableExtra("projectReport") as ProjectReport

        setViews()
    }

    private fun setViews() {
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())

        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())

        findViewById<TextView>(R.id.tv_sales).text = chimeMobileContext().stringManager.getString("fa4f212a-cc53-4fc5-a652-5ced845d94d5") ?: "Sales"
        findViewById<TextView>(R.id.tv_cost_of_sales).text = chimeMobileContext().stringManager.getString("8c238c86-a2d2-42e1-829a-783b4bf8cf8d") ?: "Cost of Sales"
        findViewById<TextView>(R.id.tv_overhead).text = chimeMobileContext().stringManager.getString("46865fc2-0c55-46e4-a056-d8460561da33") ?: "Overheads"
        findViewById<TextView>(R.id.tv_gross).text = chimeMobileContext().stringManager.getString("52f31020-666e-4f16-b542-c086d2ef4a63") ?: "Gross Profit"
        findViewById<TextView>(R.id.tv_net_profit).text = chimeMobileContext().stringManager.getString("d670803e-118e-4300-b158-16b1d08b11e0") ?: "Net Profit"

        // Amounts are shown as a pound sign plus the value's own toString, with no rounding or
        // grouping: a total of 1200.5 reads £1200.5.
        findViewById<TextView>(R.id.tv_sales_value).text = "£"+projectReport.totalSales.toString()
        findViewById<TextView>(R.id.tv_cost_of_sales_value).text = "£"+projectReport.totalProjectCosts.toString()
        findViewById<TextView>(R.id.tv_overhead_value).text = "£"+projectReport.totalOverheadCosts.toString()
        findViewById<TextView>(R.id.tv_gross_value).text = "£"+projectReport.grossProfit.toString()
        findViewById<TextView>(R.id.tv_net_profit_value).text = "£"+projectReport.netProfit.toString()

        // The title is the translated Week label, a space and the week id, as in Week 14.
        findViewById<TextView>(R.id.tv_title).text = (chimeMobileContext().stringManager.getString("67ba2bab-0f9d-4f01-a704-5e4b3a075e2d") ?: "Week")+" "+projectReport.weekId.toString()

        // Opens with the sales items selected.
        showBreakdown("sales")

    }
}
