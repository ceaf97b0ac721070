/*
 * Contract for listing a project's packages as id and name references through a callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial

import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference

interface IProjectPackageRepository {

    fun getPackagesByProject(
        projectId: String,
        callback: (ArrayList<EntityReference>) -> Unit
    )
}
