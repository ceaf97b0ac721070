/*
 * Pairs a name with an EntityReference to a risk assessment document as one immutable,
 * serializable value.
 */
package com.dalnozo.chime.chimesite.model.Domain.RiskAssessments

import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference

import java.io.Serializable

data class Ram(val name: String, val riskAssessmentDocument: EntityReference): Serializable {

}
