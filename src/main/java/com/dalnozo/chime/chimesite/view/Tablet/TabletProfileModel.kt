/*
 * Builds the dashboard actions shown on a tablet for one user at one project. setDashboardItems
 * creates a single punch action, labelled Clock In or Clock Out from the current clocking, whose
 * intent opens PunchTakeSelfie carrying a Punch with the contact id, project id and method
 * "sitetablet". getDashboardItems rebuilds that list on each call and keeps only items whose
 * permission flag is set. Updating the mutable currentClocking or currentProject therefore changes
 * the next result.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.app.Activity
import android.content.Intent

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.DashboardItem
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.Punches.PunchTakeSelfie

import java.util.ArrayList

class TabletProfileModel(val chimeAndroidApplication: ChimeAndroidApplication,
                         val parentActivity: Activity,
                         val contact:User,
                         var currentClocking:Clocking?,
                         var currentProject: Project)
{
    /**
     * Always returns exactly one item. contact.id must be non-null, because the !! throws
     * otherwise.
     */
    private fun setDashboardItems() :ArrayList<DashboardItem>
    {
        var dashboardItemList = ArrayList<DashboardItem>()

        val punch = Punch()
        punch.resourceId = contact.id!!
        punch.projectId = currentProject.id
        punch.method = "sitetablet"

        // A null clocking and a clocking that is not clocked in both give the Clock In item. Only
        // a clocking with isClockedIn true gives Clock Out.
        if(currentClocking?.isClockedIn == true)
        {
            dashboardItemList.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("7e9469dc-7695-4c5d-a1b6-4fa81997175f","Clock Out"), //Clock Out
                    chimeAndroidApplication.chimeImages.stopOnSite,
                    Intent(parentActivity,PunchTakeSelfie::class.java).putExtra("punch",punch),
                    false,
                    null,
                    chimeAndroidApplication.currentChimeMobileContext.permissions.clockInUser,
                    true))
        }
        else
        {
            dashboardItemList.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("d25ca054-0788-4200-beb3-e3368a12f16c","Clock In"), //Clock In
                    chimeAndroidApplication.chimeImages.startOnSite,
                    Intent(parentActivity,PunchTakeSelfie::class.java).putExtra("punch",punch),
                    false,
                    null,
                    chimeAndroidApplication.currentChimeMobileContext.permissions.clockInUser,
                    true))
        }

        return dashboardItemList
    }

    /**
     * Because the raw list holds one item, the result is either that item or an empty list.
     */
    fun getDashboardItems() :ArrayList<DashboardItem>
    {
        val rawList = setDashboardItems()
        var filteredList = ArrayList<DashboardItem>()

        for(item in rawList)
        {
            if(item.permission)
            {
                filteredList.add(item)
            }
        }
        return  filteredList
    }
}
