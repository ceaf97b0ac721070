package com.dalnozo.chime.chimesite.model.Domain.Sites.Reports

import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.ProjectBreakdown

import java.io.Serializable

/**
 * One week's financial report: totals in pounds plus the breakdown lines, whose typeName is
 * "ProjectIncome", "ProjectCost" or "Overheads". Serializable, as it is passed as an extra.
 */
class ProjectReport : Serializable {
    var weekId: String = ""
    var totalSales: Double = 0.0
    var totalProjectCosts: Double = 0.0
    var totalOverheadCosts: Double = 0.0
    var grossProfit: Double = 0.0
    var netProfit: Double = 0.0
    var breakdown: ArrayList<ProjectBreakdown> = ArrayList()
}
