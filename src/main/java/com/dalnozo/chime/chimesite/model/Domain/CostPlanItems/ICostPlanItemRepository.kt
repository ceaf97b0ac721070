/*
 * Contract for fetching a project's package codes, delivered through a callback rather than
 * returned.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems

import com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models.PackageCode

interface ICostPlanItemRepository {

    fun GetPackageCodesForProject(projectId: String, callback: (ArrayList<PackageCode>) -> Unit)
}
