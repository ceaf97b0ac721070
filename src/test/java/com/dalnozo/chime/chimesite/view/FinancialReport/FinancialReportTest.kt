/*
 * Robolectric tests of the Reports tile, using navigation and row helpers from the clocking-log
 * tests. The first test opens Overview and checks the AnyChart cartesian chart's single series,
 * one point per week. The others open Weekly through openWeeks and check that tapping a week row
 * sends the matching ProjectReport to the breakdown screen. The last test checks that the
 * breakdown's totals are consistent and that its tabs swap the lines in its list.
 */
package com.dalnozo.chime.chimesite.view.FinancialReport

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.anychart.AnyChartView
import com.anychart.charts.Cartesian
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Sites.Reports.ProjectReport
import com.dalnozo.chime.chimesite.view.ClockingLog.choose
import com.dalnozo.chime.chimesite.view.ClockingLog.rows
import com.dalnozo.chime.chimesite.view.ClockingLog.tapTile
import com.dalnozo.chime.chimesite.view.ClockingLog.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FinancialReportTest {
    /**
     * A new host and server per test, since JUnit creates a fresh instance for each test method.
     */
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /** Opens Reports › Weekly from the dashboard and waits for the weeks. */
    private fun openWeeks(): RecyclerView {
        host.tapTile(host.signIn(), "Reports")
        host.choose("Weekly")
        // The week list lives in the R.id.rv_vertical RecyclerView of FinancialWeekList.
        val weeks = host.waitFor(FinancialWeekList::class.java).findViewById<RecyclerView>(R.id.rv_vertical)
        // Rows read before the adapter has items would be empty; the waitUntil result is ignored
        // here, so a list that never fills shows up as a failed row assertion instead.
        host.waitUntil { (weeks.adapter?.itemCount ?: 0) > 0 }
        return weeks
    }

    @Test
    fun theOverviewChartsGrossProfitPerWeek() {
        host.tapTile(host.signIn(), "Reports")
        host.choose("Overview")
        val chart = host.waitFor(FinancialReportOverview::class.java).findViewById<AnyChartView>(R.id.ac_anychart)
        // The chart is set only after the data arrives, so the test waits for it before reading
        // the series.
        assertTrue(host.waitUntil { chart.chart != null })
        // Each data point's values map holds the week as "x" and the gross profit as "value"; the
        // second week's 10100.0 matches the breakdown's gross profit below.
        assertEquals(listOf(mapOf("x" to "2026.49", "value" to 10000.0), mapOf("x" to "2026.50", "value" to 10100.0)),
                (chart.chart as Cartesian).series.single().data.map { it.values })
    }

    @Test
    fun weeklyListsTheWeeksAndOpensOne() {
        val weeks = openWeeks()
        assertEquals(listOf(listOf("Week 2026.49"), listOf("Week 2026.50")), weeks.rows().map { texts(it) })
        weeks.rows()[1].performClick()
        // The tapped row hands its ProjectReport to the breakdown screen as a serializable extra;
        // the second row must carry the second week's id.
        val report = host.waitFor(FinancialWeekBreakdown::class.java).intent.getSerializableExtra("projectReport") as ProjectReport
        assertEquals("2026.50", report.weekId)
    }

    @Test
    fun aWeekShowsItsTotalsAndTheTabsFilterItsLines() {
        openWeeks().rows()[1].performClick()
        val week = host.waitFor(FinancialWeekBreakdown::class.java)
        // The totals add up: sales 17500 minus cost of sales 7400 gives gross profit 10100, and
        // 10100 minus overheads 2100 gives net profit 8000. The twelfth text is the selected tab's
        // title, Sales.
        assertEquals(listOf("Week 2026.50", "Sales", "£17500.0", "Cost of Sales", "£7400.0", "Overheads", "£2100.0", "Gross Profit", "£10100.0",
                "Net Profit", "£8000.0", "Sales"), host.texts().take(12))
        val lines = week.findViewById<RecyclerView>(R.id.rv_vertical)
        assertEquals(listOf(listOf("Stage payment 5", "£15000.0"), listOf("Variation 2", "£2500.0")), lines.rows().map { texts(it) })
        week.findViewById<View>(R.id.tv_cost_of_sales).performClick()
        // The cost-of-sales tab replaces the list with its single 7400 line, equal to the
        // cost-of-sales total.
        assertEquals(listOf(listOf("Electrical labour", "£7400.0")), lines.rows().map { texts(it) })
        week.findViewById<View>(R.id.tv_overhead).performClick()
        // The selected-breakdown title must change to Overheads, and the list must show the
        // overhead lines, compared by the first text of each row.
        assertEquals(listOf("Overheads", "Office rent", "Insurance"),
                listOf(texts(week.findViewById(R.id.tv_selected_breakdown)).single()) + lines.rows().map { texts(it).first() })
    }
}
