/*
 * Builds the tiles for a contact's detail screen. Each tile pairs a title from stringManager and
 * an image with either one Intent or a list of IntentChoice entries. getDashboardItems asks
 * setDashboardItems for every candidate tile in a fixed order, then keeps only those whose
 * permission flag is true, and the order is kept. The flags come from
 * chimeAndroidApplication.currentChimeMobileContext. The clock tiles also depend on
 * currentClocking and currentProject, which are mutable and read again on every call. Every Intent
 * uses parentActivity as its context, and most carry the contact as the "contact" extra.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen

import android.app.Activity
import android.content.Intent

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.DashboardItem
import com.dalnozo.chime.chimesite.model.Domain.Platform.IntentChoice
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.ContactPersonalDetails
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.DisplayIdCard
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.ProfileSettings
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.SendInvite
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.UpdateEmergencyDetails
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation.UpdateEmploymentDetails
import com.dalnozo.chime.chimesite.view.DynamicForms.FormList
import com.dalnozo.chime.chimesite.view.Profile.ClockingHistory.ClockingHistoryActivity
import com.dalnozo.chime.chimesite.view.Profile.Qualifications.QualificationList
import com.dalnozo.chime.chimesite.view.Profile.Tasks.TaskList
import com.dalnozo.chime.chimesite.view.Punches.PunchProjectSelector
import com.dalnozo.chime.chimesite.view.Punches.PunchProjectSelectorAdapter
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListAssign
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListOutstanding
import com.dalnozo.chime.chimesite.view.TimeSheet.ContactTimesheets.ContactTimesheetsSelector

/**
 * Holds what the tiles need: the application for strings, images and permissions, the activity
 * used as the context of each Intent, and the contact being viewed. currentClocking and
 * currentProject are var and nothing is cached, so a caller that replaces them sees the change on
 * the next getDashboardItems call.
 */
class ContactDetailsModel(val chimeAndroidApplication: ChimeAndroidApplication,
                          val parentActivity: Activity, val contact: User, var currentClocking: Clocking?, var currentProject:Project?) {
    /**
     * Returns a new list on every call, because the candidates are rebuilt each time. For example,
     * if the contact is not clocked in, is not the current user, and only the timesheets and forms
     * permissions are true, the result is [Timesheets, Forms]. Clock-in and task tiles drop out
     * because their flags are false.
     */
    fun getDashboardItems(): ArrayList<DashboardItem> {

        var completeDashboard = setDashboardItems()
        var visibleDashboardItems = ArrayList<DashboardItem>()
        for (item in completeDashboard) {
            // Hidden tiles are removed here rather than while building. So every candidate tile,
            // with its Intents, is created even when it will not be shown. The one exception is
            // "Start At Another Site", which setDashboardItems already skips.
            if (item.permission) {
                visibleDashboardItems.add(item)
            }
        }
        return visibleDashboardItems
    }

    /**
     * Despite its name, this stores nothing. It returns a newly built list holding every candidate
     * tile, visible or not, in display order.
     */
    private fun setDashboardItems(): ArrayList<DashboardItem> {
        val dashboardItemList = ArrayList<DashboardItem>()
        // Both conditions must hold for the clocked-in branch. A null clocking and a clocking that
        // is not clocked in both fall to the else branch. So exactly one of "Stop At Site" and
        // "Start At Site" is always added.
        if (currentClocking != null && currentClocking!!.isClockedIn) {
            // The adapter gets an empty list and a null last argument. It is used only to work out
            // the Intent for the stop tile through getNextPunchProcess. Precondition:
            // currentProject must be non-null whenever the contact is clocked in, or the !! throws
            // a NullPointerException.
            var punchProjectSelectorAdapter = PunchProjectSelectorAdapter(chimeAndroidApplication,parentActivity, ArrayList(),contact,currentClocking,null)
            dashboardItemList.add(
                DashboardItem(
                    chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("7e9469dc-7695-4c5d-a1b6-4fa81997175f", "Stop At Site"),
                    chimeAndroidApplication.chimeImages.stopOnSite,
                    punchProjectSelectorAdapter.getNextPunchProcess(currentProject!!),
                    false,
                    null,
                    chimeAndroidApplication.currentChimeMobileContext.permissions.clockInUser
                )
            )
            // This permission is checked while building, and the tile itself still carries
            // clockInUser as its flag. So "Start At Another Site" appears only when both
            // clockInToAnotherSite and clockInUser are true.
            if (chimeAndroidApplication.currentChimeMobileContext.permissions.clockInToAnotherSite) {
                dashboardItemList.add(
                    DashboardItem(
                        chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("2b6fdd48-5640-4c17-b401-4d74409b22a7", "Start At Another Site"),
                        chimeAndroidApplication.chimeImages.startOnSite,
                        Intent(parentActivity, PunchProjectSelector::class.java).putExtra("contact", contact),
                        false,
                        null,
                        chimeAndroidApplication.currentChimeMobileContext.permissions.clockInUser
                    )
                )
            }
        }
        else{
            // Uses the same project-selector Intent as "Start At Another Site", but this tile is
            // shown only when the contact is not clocked in. It needs only clockInUser.
            dashboardItemList.add(
                DashboardItem(
                    chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("d25ca054-0788-4200-beb3-e3368a12f16c", "Start At Site"),
                    chimeAndroidApplication.chimeImages.startOnSite,
                    Intent(parentActivity, PunchProjectSelector::class.java).putExtra("contact", contact),
                    false,
                    null,
                    chimeAndroidApplication.currentChimeMobileContext.permissions.clockInUser
                )
            )
        }

        // Opens the timesheet selector scoped to this contact and is shown only with the
        // timesheets permission.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9316b903-9d6c-40ee-b4c7-722c1a601fb7", "Timesheets"),
                chimeAndroidApplication.chimeImages.timesheets,
                Intent(parentActivity, ContactTimesheetsSelector::class.java).putExtra("contact", contact),
                false,
                null,
                chimeAndroidApplication.currentChimeMobileContext.permissions.timesheets
            )
        )
        // The flag is an OR. People viewing their own record always get the Task List, even
        // without the tasks permission, and the tasks permission shows it for any contact.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("0e2f03dc-0f4d-440b-9e8b-490fb0299588", "Task List"), chimeAndroidApplication.chimeImages.tasks,
                Intent(parentActivity, TaskList::class.java).putExtra("contact", contact),
                false,
                null,
                (chimeAndroidApplication.currentChimeMobileContext.IsCurrentUser(contact.id) || chimeAndroidApplication.currentChimeMobileContext.permissions.tasks)
            )
        )
        // This Intent carries no contact extra, and its flag is true only when the contact is the
        // current user. So this tile opens settings only for one's own profile.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("6b4e6f5e-d0e1-470c-9c52-17ecc4b698ce", "Settings"), chimeAndroidApplication.chimeImages.settings,
                Intent(parentActivity, ProfileSettings::class.java),
                false,
                null,
                chimeAndroidApplication.currentChimeMobileContext.IsCurrentUser(contact.id)
            )
        )
        // Besides the contact, FormList receives formType "Completed", so the list is opened in
        // that mode for this contact.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a05c1dc2-2f48-4e63-9dcf-d03de6316daa", "Forms"),
                chimeAndroidApplication.chimeImages.chimeForms,
                Intent(parentActivity, FormList::class.java).putExtra("formType", "Completed").putExtra("contact", contact),
                false,
                null,
                chimeAndroidApplication.currentChimeMobileContext.permissions.forms
            )
        )
        // Opens the invite screen with the contact attached and is gated only by sendInvite.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("8f8941b4-66d3-4e1c-8b3e-2687e8f0b0f2", "Send Invite"), chimeAndroidApplication.chimeImages.addContact,
                Intent(parentActivity, SendInvite::class.java).putExtra("contact", contact),
                false,
                null,
                chimeAndroidApplication.currentChimeMobileContext.permissions.sendInvite
            )
        )

        // Toolbox Talks and RAMs pass a null intent and true as the fourth argument, supplying a
        // list of choices instead of a single destination. Both are gated by the manage-tasks
        // permission. Their "Assign" choices share one string key and pass contact.id as
        // regardingId.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("aae3f0d8-0108-488c-a920-3c3cb7938098", "Toolbox Talks"),
                chimeAndroidApplication.chimeImages.toolboxTalks,
                null,
                true,
                arrayListOf(
                    IntentChoice(
                        chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("64341f26-0180-484f-b36e-095335883cf6", "Assigned"),
                        Intent(parentActivity, TaskListOutstanding::class.java).putExtra("regardingId", contact.id).putExtra("actionType", "ToolboxTalkSubject").putExtra("isDeleteTask", true).putExtra("isSignTask", false).putExtra("isForUser", true),
                        chimeAndroidApplication.chimeImages.toolboxTalkRow
                    ),
                    IntentChoice(
                        chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a64866d3-06ed-45eb-824e-685e7a095c02", "Assign"),
                        Intent(parentActivity, TaskListAssign::class.java).putExtra("taskTypeEndPoint", "/ToolboxTalkSubject/List").putExtra("regardingId", contact.id).putExtra("actionType", "A7D32A7F-61F4-4813-9D35-4E20E7EDB4E0"),
                        chimeAndroidApplication.chimeImages.toolboxTalkRow
                    )
                ),
                chimeAndroidApplication.currentChimeMobileContext.permissions.manageTasks
            )
        )

        // Has the same shape as Toolbox Talks. Its first choice is titled "Outstanding" under its
        // own key and passes actionType "RiskAssessment". Its assign choice lists from
        // "/RiskAssessment/List", and both choices use the ramsRow image.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("072a3deb-b2b2-4467-811e-88111467bba7", "RAMs"),
                chimeAndroidApplication.chimeImages.rams,
                null,
                true,
                arrayListOf(
                    IntentChoice(
                        chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("6b83792d-15ba-40d6-ab31-3a7799fdf69e", "Outstanding"),
                        Intent(parentActivity, TaskListOutstanding::class.java).putExtra("regardingId", contact.id).putExtra("actionType", "RiskAssessment").putExtra("isDeleteTask", true).putExtra("isSignTask", false).putExtra("isForUser", true),
                        chimeAndroidApplication.chimeImages.ramsRow
                    ),
                    IntentChoice(
                        chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a64866d3-06ed-45eb-824e-685e7a095c02", "Assign"),
                        Intent(parentActivity, TaskListAssign::class.java).putExtra("taskTypeEndPoint", "/RiskAssessment/List").putExtra("regardingId", contact.id).putExtra("actionType", "26A6F806-7161-421E-9505-E7958E32BE75"),
                        chimeAndroidApplication.chimeImages.ramsRow
                    )
                ),
                chimeAndroidApplication.currentChimeMobileContext.permissions.manageTasks
            )
        )



        // Titled "Documents", but it opens QualificationList and is gated by the qualifications
        // permission.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("eb6b1ae5-d7aa-4bbc-bc30-357f6a739e9b", "Documents"), chimeAndroidApplication.chimeImages.documents,
                Intent(parentActivity, QualificationList::class.java).putExtra("contact", contact),
                false,
                null, chimeAndroidApplication.currentChimeMobileContext.permissions.qualifications
            )
        )
        // Opens the clocking history for this contact. It is independent of the current clocking
        // state checked above.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("61829b71-29bd-458c-8973-0069fa41a922", "Clocking History"), chimeAndroidApplication.chimeImages.clockingHistory,
                Intent(parentActivity, ClockingHistoryActivity::class.java).putExtra("contact", contact),
                false,
                null,
                chimeAndroidApplication.currentChimeMobileContext.permissions.clockingHistory
            )
        )
        // Displays the contact's ID card and is shown only with viewIdCard.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("fdc755c6-b97e-47e8-a602-05ad8bf0aeec", "ID Card"), chimeAndroidApplication.chimeImages.idCard,
                Intent(parentActivity, DisplayIdCard::class.java).putExtra("contact", contact),
                false,
                null,
                chimeAndroidApplication.currentChimeMobileContext.permissions.viewIdCard
            )
        )
        // This list is filled before the "Personal Details" item is created. Entries are appended
        // in permission order, personal, emergency then employment.
        var contactDetails = ArrayList<IntentChoice>()
        // Each of the three checks below adds a choice only for its own permission. With only
        // emergency and employment granted, the list is [Emergency Details, Employment Details].
        // If none is granted, the list stays empty, but the tile's flag is then false as well, so
        // it is filtered out and never shown with no choices.
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.personalContactDetails) {
            contactDetails.add(
                IntentChoice(
                    chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("6ee013af-4761-4c80-8501-9e64eced1f15", "Personal Details"),
                    Intent(parentActivity, ContactPersonalDetails::class.java).putExtra("contact", contact),
                    chimeAndroidApplication.chimeImages.personalDetailsRow
                )
            )
        }

        if (chimeAndroidApplication.currentChimeMobileContext.permissions.emergencyContactDetails) {
            contactDetails.add(
                IntentChoice(
                    chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("e33dd88b-3bc4-455e-a31c-b6dfad536191", "Emergency Details"),
                    Intent(parentActivity, UpdateEmergencyDetails::class.java).putExtra("contact", contact),
                    chimeAndroidApplication.chimeImages.personalDetailsRow
                )
            )
        }

        if (chimeAndroidApplication.currentChimeMobileContext.permissions.employmentDetails) {
            contactDetails.add(
                IntentChoice(
                    chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("dc9242bb-8b96-4428-bdca-df8a189a9728", "Employment Details"),
                    Intent(parentActivity, UpdateEmploymentDetails::class.java).putExtra("contact", contact),
                    chimeAndroidApplication.chimeImages.personalDetailsRow
                )
            )
        }

        // Shown when any of three permissions is held; the choice list holds one entry for each
        // of them that passed. It reuses the personal-details string key for its title.
        dashboardItemList.add(
            DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("6ee013af-4761-4c80-8501-9e64eced1f15", "Personal Details"), chimeAndroidApplication.chimeImages.personalDetails,
                null,
                false,
                contactDetails,
                chimeAndroidApplication.currentChimeMobileContext.permissions.emergencyContactDetails || chimeAndroidApplication.currentChimeMobileContext.permissions.employmentDetails || chimeAndroidApplication.currentChimeMobileContext.permissions.personalContactDetails
            )
        )

        // The list still includes tiles whose flag is false. Callers that want only visible tiles
        // should go through getDashboardItems.
        return dashboardItemList
    }
}
