/*
 * Declares the site and project operations the app relies on, all asynchronous: each result
 * arrives through a callback instead of a return value. Reads deliver project lists, one nullable
 * project or reference lists. Site commands deliver an Outcome that holds either success or an
 * error.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference
import com.dalnozo.chime.chimesite.model.Domain.Sites.Models.UpdateProjectCommand

interface ISiteRepository {
    fun GetProjectTypes(callback:(ArrayList<EntityReference>)->Unit)
    /**
     * The callback takes no parameter, so callers learn only that the update finished, not whether
     * it succeeded.
     */
    fun UpdateProject(
        updateProjectCommand: UpdateProjectCommand,
        callback: () -> Unit
    )
    fun ChangeSiteManager(siteId:String,newSiteManagerId:String,callback: (Outcome<Boolean>) -> Unit)
    fun GetProject(projectId: String,callback: (Project?) -> Unit)
    fun GetNearbyProjects(callback: (ArrayList<Project>) -> Unit)
    fun GetClockingEnabled(callback: (ArrayList<Project>) -> Unit)
    fun OpenSite(siteId:String, callback: (Outcome<Boolean>) -> Unit)
    fun CloseSite(siteId: String, callback: (Outcome<Boolean>) -> Unit)
    fun Search(callback: (ArrayList<Project>) -> Unit)
    fun GetStatusCodes(callback: (ArrayList<EntityReference>) -> Unit)
    fun GetLiveProjects(callback: (ArrayList<Project>) -> Unit)
}
