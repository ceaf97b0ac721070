/*
 * Data class holding a site identifier and name, several integer head counts, an hourly cost and a
 * list of BreakDown entries; being Serializable, it needs every list element to be serializable
 * too.
 */
package com.dalnozo.chime.chimesite.model.Domain.WhosOnSites

import java.io.Serializable
import java.util.ArrayList

data class WhosOnSiteModel(val id: String, val name: String, val totalNumberOnSite: Int,val activeNumberOnSite: Int, val totalCompanyPeople: Int, val totalOtherPeople: Int, val hourlyCost: Int, val breakdown: ArrayList<BreakDown>): Serializable {
}
