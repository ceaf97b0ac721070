/*
 * Builds the tiles of the main dashboard for the signed-in contact, keeps only those the user's
 * permissions allow, and orders them by a layout stored in shared preferences. getDashboardItems
 * creates every tile in a fixed order. Each tile holds its text, an image, either one Intent or a
 * list of IntentChoice entries, a dropdown flag, and a permission flag read from
 * currentChimeMobileContext. getSortedDashboardItems calls it and drops tiles whose flag is false.
 * When online it arranges the remaining tiles by the texts saved under dashboardListOrder; when
 * offline it keeps only the first tile. saveDashboardItemIndex writes that key, so the two public
 * methods share one stored order and match tiles only by their text.
 */
package com.dalnozo.chime.chimesite.view.Main

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.DashboardItem
import com.dalnozo.chime.chimesite.model.Domain.Platform.IntentChoice
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ClockingLog.ClockingLogList
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.AddressBookContactLookup
import com.dalnozo.chime.chimesite.view.ContactList.addcontact.PickContactRole
import com.dalnozo.chime.chimesite.view.DynamicForms.FormList
import com.dalnozo.chime.chimesite.view.FinancialReport.FinancialReportOverview
import com.dalnozo.chime.chimesite.view.FinancialReport.FinancialWeekList
import com.dalnozo.chime.chimesite.view.ProjectList.AddProject
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListActivity
import com.dalnozo.chime.chimesite.view.ProjectList.projectdetailsscreen.ProjectDetailsView
import com.dalnozo.chime.chimesite.view.Punches.PunchProjectSelector
import com.dalnozo.chime.chimesite.view.Punches.PunchProjectSelectorAdapter
import com.dalnozo.chime.chimesite.view.Tablet.TabletLogin
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListAssign
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListCompleted
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListOutstanding
import com.dalnozo.chime.chimesite.view.TimeSheet.AllTimesheets.AllTimesheetsWeekSelector
import com.dalnozo.chime.chimesite.view.TimeSheet.AuthoriseTimesheets.AuthoriseTimesheetWeekSelector
import com.dalnozo.chime.chimesite.view.TimeSheet.YourTimesheets.YourTimesheetsSelector
import com.dalnozo.chime.chimesite.view.WebLogin.QRCodeScanner
import com.dalnozo.chime.chimesite.view.WhosOnSite.SiteList
import com.google.gson.Gson

import java.io.Serializable

import org.json.JSONArray

/**
 * Holds the application, whose currentChimeMobileContext supplies permissions, strings and session
 * state. It also holds the activity, which is the Context for every Intent built here and for
 * reading and writing the shared preferences.
 */
class DashboardController(val chimeAndroidApplication: ChimeAndroidApplication, val parentActivity : Activity) {

    /**
     * Returns every tile whatever its permission; the permission field only records whether the
     * tile may be shown, and getSortedDashboardItems does the filtering. The first entry depends
     * on clocking state, which matters because the offline path keeps only index 0. The list is
     * never empty, since each branch of the clocked-in check adds at least one tile and more are
     * added without any condition.
     */
    private fun getDashboardItems(contact: User, currentClocking: Clocking?): ArrayList<DashboardItem> {
        val dashboardItems = ArrayList<DashboardItem>()

        // This check decides index 0. When clocked in with a current site, index 0 is Stop At
        // Site. When clocked in with no site, it is Start At Another Site if clockInToAnotherSite
        // is true, otherwise Current Site. When not clocked in, it is Start At Site.
        if (chimeAndroidApplication.currentChimeMobileContext.IsClockedIn()) {
            // The adapter is built with an empty project list only so that it can be asked for the
            // next punch Intent for the current site. It is created whenever the user is clocked
            // in, even when no site is set and it is never used.
            val pp = PunchProjectSelectorAdapter(chimeAndroidApplication, parentActivity, ArrayList<Project>(), contact, currentClocking, null)

            // This null check guards the !! below; without a current site there is no Stop At Site
            // tile at all.
            if (chimeAndroidApplication.currentChimeMobileContext.currentLoggedInSite != null) {
                dashboardItems.add(DashboardItem(
                        chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("7e9469dc-7695-4c5d-a1b6-4fa81997175f", "Stop At Site"),
                        chimeAndroidApplication.chimeImages.stopOnSite,
                        pp.getNextPunchProcess(chimeAndroidApplication.currentChimeMobileContext.currentLoggedInSite!!),
                        dropdown = false,
                        permission = chimeAndroidApplication.currentChimeMobileContext.permissions.clocking,
                        intentChoiceList = null
                ))
            }
            // The tile is added only when clockInToAnotherSite is true, but its own permission is
            // the clocking flag, so both flags must be true for it to be displayed.
            if (chimeAndroidApplication.currentChimeMobileContext.permissions.clockInToAnotherSite) {
                dashboardItems.add(DashboardItem(
                        chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("2b6fdd48-5640-4c17-b401-4d74409b22a7", "Start At Another Site"),
                        chimeAndroidApplication.chimeImages.startOnSite,
                        Intent(parentActivity, PunchProjectSelector::class.java)
                                .putExtra("contact", contact as Serializable)
                                .putExtra("currentClocking", currentClocking as Serializable?),
                        dropdown = false,
                        permission = chimeAndroidApplication.currentChimeMobileContext.permissions.clocking,
                        intentChoiceList = null
                ))
            }

            // This tile is added whenever the user is clocked in, even if currentLoggedInSite is
            // null. In that case ProjectDetailsView receives a null project extra.
            dashboardItems.add(DashboardItem(
                    chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("f19495aa-58d9-42ab-aa12-33a27766efce", "Current Site"),
                    chimeAndroidApplication.chimeImages.sites,
                    Intent(parentActivity, ProjectDetailsView::class.java)
                            .putExtra("project", chimeAndroidApplication.currentChimeMobileContext.currentLoggedInSite as Serializable?),
                    dropdown = false,
                    permission = chimeAndroidApplication.currentChimeMobileContext.permissions.currentSite,
                    intentChoiceList = null
            ))

        } else {
            // It uses the same Intent as Start At Another Site, but here only the clocking
            // permission gates it, because there is no current site to leave.
            dashboardItems.add(DashboardItem(
                    chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("d25ca054-0788-4200-beb3-e3368a12f16c", "Start At Site"),
                    chimeAndroidApplication.chimeImages.startOnSite,
                    Intent(parentActivity, PunchProjectSelector::class.java)
                            .putExtra("contact", contact as Serializable)
                            .putExtra("currentClocking", currentClocking as Serializable?),
                    dropdown = false,
                    permission = chimeAndroidApplication.currentChimeMobileContext.permissions.clocking,
                    intentChoiceList = null
            ))
        }

        // Each grouped tile gets a newly assigned list rather than a cleared one, so later adds
        // never reach a list that was already passed to an earlier DashboardItem.
        var localIntentChoiceList = ArrayList<IntentChoice>()
        // Each timesheet choice has its own permission, but the tile itself uses only timesheets.
        // A user with authorizeTimesheets but not timesheets never sees the tile. A user with only
        // timesheets sees a list with one entry, Your Timesheets.
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.timesheets)
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("da7c53c8-afb7-4dc6-ab7c-e53b4805ceff", "Your Timesheets"), Intent(parentActivity, YourTimesheetsSelector::class.java), chimeAndroidApplication.chimeImages.timesheetDetail))
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.authorizeTimesheets)
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("c612f881-c4b4-4100-9810-572fdbcda645", "Authorize Timesheets"), Intent(parentActivity, AuthoriseTimesheetWeekSelector::class.java), chimeAndroidApplication.chimeImages.timesheetDetail))
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.viewAllTimesheets)
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("e483f498-6ad5-4975-b92b-2b8267bb152a", "All Time Sheets"), Intent(parentActivity, AllTimesheetsWeekSelector::class.java), chimeAndroidApplication.chimeImages.timesheetDetail))
        // The direct Intent is null, so this tile's destinations come only from intentChoiceList.
        // Its dropdown flag is false, unlike Buying, Forms, Toolbox Talks and RAMS, which pass
        // true.
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9316b903-9d6c-40ee-b4c7-722c1a601fb7", "Timesheets"),
                chimeAndroidApplication.chimeImages.timesheets,
                null,
                dropdown = false,
                intentChoiceList = localIntentChoiceList,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.timesheets)
        )

        // From here until the grouped tiles, each tile opens one activity directly and is shown
        // only if its own flag in permissions is true; none of these depends on clocking state.
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("8ce9fd28-db9a-4e8d-811f-99d9be31becc", "Who's On Site"),
                chimeAndroidApplication.chimeImages.whosOnSite,
                Intent(parentActivity, SiteList::class.java),
                dropdown = false,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.personnel,
                intentChoiceList = null))

        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("bf7986f3-98c4-4f37-a581-e2bc4c7266a1", "Today's Log"),
                chimeAndroidApplication.chimeImages.clockingHistory,
                Intent(parentActivity, ClockingLogList::class.java),
                dropdown = false,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.clockingHistory,
                intentChoiceList = null))

        // QRCodeScanner receives the literal extra intent=weblogin. The key and the value must
        // match whatever that activity reads from the Intent.
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9cd0c3ae-65c1-435e-87f9-76357f892315", "Web Login"),
                chimeAndroidApplication.chimeImages.webLogin,
                Intent(parentActivity, QRCodeScanner::class.java).putExtra("intent", "weblogin"),
                dropdown = false,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.webAccess,
                intentChoiceList = null))

        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("3703d5a2-b12c-4c15-bf7f-cca7a6fce565", "Login Site Tablet"),
                chimeAndroidApplication.chimeImages.tablet,
                Intent(parentActivity, TabletLogin::class.java),
                dropdown = false,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.hasTabletAccess,
                intentChoiceList = null))

        // Both site-note choices open ProjectListActivity, and the method extra tells it which
        // flow to run. They are added without checks of their own, so the fieldNotes flag on the
        // tile controls both.
        localIntentChoiceList = ArrayList()
        localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("8a95c23e-a428-48cd-9786-c632d5b9aaa5", "View Site Notes"), Intent(parentActivity, ProjectListActivity::class.java).putExtra("method", "fieldnote"), chimeAndroidApplication.chimeImages.siteNotesFolder))
        localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("054cd2f8-3558-43c5-b20c-d55023e7a4a1", "Add Site Note"), Intent(parentActivity, ProjectListActivity::class.java).putExtra("method", "addfieldnote"), chimeAndroidApplication.chimeImages.addSiteNotes))
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("530c8933-4f02-440c-abd8-789d9cdf17cb", "Site Notes"),
                chimeAndroidApplication.chimeImages.siteNotes,
                null,
                dropdown = false,
                intentChoiceList = localIntentChoiceList,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.fieldNotes))

        // ProjectListActivity serves several tiles, which differ only in the method extra. The
        // values used in this method are Projects, Accidents, fieldnote, addfieldnote, createpo,
        // logdelivery and reqform, and their spelling and case must match what that activity
        // compares against.
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("548c8322-c02f-48ae-9965-fe4a66223233", "Sites"),
                chimeAndroidApplication.chimeImages.sitesFolder,
                Intent(parentActivity, ProjectListActivity::class.java).putExtra("method", "Projects"),
                dropdown = false,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.projectsDirectory, intentChoiceList = null))
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("fa058612-6e61-4b60-966e-7151ed56c9e3", "Add Sites"),
                chimeAndroidApplication.chimeImages.addSite,
                Intent(parentActivity, AddProject::class.java),
                dropdown = false,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.addProject,
                intentChoiceList = null))
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("e9a1de8a-ed84-43a2-bff0-ad7dfbe126f2", "Address Book"),
                chimeAndroidApplication.chimeImages.addressBook,
                Intent(parentActivity, AddressBookContactLookup::class.java),
                dropdown = false,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.contactsDirectory,
                intentChoiceList = null))
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("7b38418b-0438-4325-b3d2-db8d045d059f", "Add Contact"),
                chimeAndroidApplication.chimeImages.addContact,
                Intent(parentActivity, PickContactRole::class.java),
                dropdown = false,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.addContact,
                intentChoiceList = null))

        // Choices are added one per permission, and the tile's permission is the OR of the same
        // three flags. So whenever the tile is shown, its list has at least one entry. For
        // example, if only logDelivery is true, Buying shows with Log Delivery as its only choice.
        localIntentChoiceList = ArrayList()
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.purchaseOrder)
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("63e33f75-2736-4a1e-93b1-125fdb084370", "Create an order"), Intent(parentActivity, ProjectListActivity::class.java).putExtra("method", "createpo"), chimeAndroidApplication.chimeImages.createPo))
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.logDelivery)
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9c7b642c-4e75-4985-bacb-e0c6f0710e75", "Log Delivery"), Intent(parentActivity, ProjectListActivity::class.java).putExtra("method", "logdelivery"), chimeAndroidApplication.chimeImages.logDeliveryRow))
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.createRequisition)
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("164f0e4f-2897-42b3-9e1e-2b8eff967c8c", "Requisition ChimeForm"), Intent(parentActivity, ProjectListActivity::class.java).putExtra("method", "reqform"), chimeAndroidApplication.chimeImages.requisitionRow))
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("1a18b8d3-8b22-4e5e-87d2-62efc1dd953a", "Buying"),
                chimeAndroidApplication.chimeImages.buyingFolder,
                null,
                dropdown = true,
                intentChoiceList = localIntentChoiceList,
                permission = (chimeAndroidApplication.currentChimeMobileContext.permissions.purchaseOrder || chimeAndroidApplication.currentChimeMobileContext.permissions.logDelivery || chimeAndroidApplication.currentChimeMobileContext.permissions.createRequisition)
        ))

        localIntentChoiceList = ArrayList()
        // These Intents take the contact from currentChimeMobileContext, not from the contact
        // parameter, so passing a different User to this method does not change them. Outstanding,
        // Completed and New are always listed, and Assign needs assignForm. The tile shows if
        // forms or assignForm is true, so a user with only assignForm still sees all four choices.
        localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("6b83792d-15ba-40d6-ab31-3a7799fdf69e", "Outstanding"), Intent(parentActivity, FormList::class.java).putExtra("formType", "Outstanding").putExtra("contact", chimeAndroidApplication.currentChimeMobileContext.contact as Serializable), chimeAndroidApplication.chimeImages.chimeFormRow))
        localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("dbcb2082-50ee-4398-b069-6ca566153454", "Completed"), Intent(parentActivity, FormList::class.java).putExtra("formType", "Completed").putExtra("contact", chimeAndroidApplication.currentChimeMobileContext.contact as Serializable), chimeAndroidApplication.chimeImages.chimeFormRow))
        localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("74f06856-7cec-4485-9acd-2ab1fc388717", "New"), Intent(parentActivity, FormList::class.java).putExtra("formType", "New").putExtra("contact", chimeAndroidApplication.currentChimeMobileContext.contact as Serializable), chimeAndroidApplication.chimeImages.chimeFormRow))
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.assignForm)
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a64866d3-06ed-45eb-824e-685e7a095c02", "Assign"), Intent(parentActivity, FormList::class.java).putExtra("formType", "Assign").putExtra("contact", chimeAndroidApplication.currentChimeMobileContext.contact as Serializable), chimeAndroidApplication.chimeImages.chimeFormRow))
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a05c1dc2-2f48-4e63-9dcf-d03de6316daa", "Forms"),
                chimeAndroidApplication.chimeImages.chimeForms,
                null,
                dropdown = true,
                intentChoiceList = localIntentChoiceList,
                permission = (chimeAndroidApplication.currentChimeMobileContext.permissions.forms || chimeAndroidApplication.currentChimeMobileContext.permissions.assignForm)
        ))

        // A single Intent reuses ProjectListActivity with method Accidents, gated by the accidents
        // flag.
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a345bd75-7751-4672-a1a4-dc9e9e5feea1", "Add Accident"),
                chimeAndroidApplication.chimeImages.addAccident,
                Intent(parentActivity, ProjectListActivity::class.java).putExtra("method", "Accidents"),
                dropdown = false,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.accidents,
                intentChoiceList = null))

        // Overview and Weekly are both listed without their own checks; the financereports flag on
        // the tile decides whether either is reachable.
        localIntentChoiceList = ArrayList()
        localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("5aa9dced-008d-4893-af0b-c03a68c2ff7d", "Overview"), Intent(parentActivity, FinancialReportOverview::class.java), chimeAndroidApplication.chimeImages.reportRow))
        localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("22a4bd7e-8a6f-4a57-b83a-1fc717353e64", "Weekly"), Intent(parentActivity, FinancialWeekList::class.java), chimeAndroidApplication.chimeImages.reportRow))
        IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("8f56ffe9-af25-4810-b867-ebf7fb133213", "Figures"), Intent(), chimeAndroidApplication.chimeImages.reportRow)
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9f48350e-72df-40b8-b8e7-14eb06f1cc79", "Reports"),
                chimeAndroidApplication.chimeImages.reports,
                null,
                dropdown = false,
                intentChoiceList = localIntentChoiceList,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.financereports
        ))

        // Outstanding is always offered, while Completed and Assign need manageTasks. The list
        // Intents pass the current contact's id as regardingId, with actionType
        // ToolboxTalkSubject. Assign passes an endpoint path and a fixed actionType id instead,
        // and no regardingId. The text keys are the same ones the Forms choices use, so the labels
        // read alike.
        localIntentChoiceList = ArrayList()
        localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("6b83792d-15ba-40d6-ab31-3a7799fdf69e", "Outstanding"), Intent(parentActivity, TaskListOutstanding::class.java).putExtra("regardingId", chimeAndroidApplication.currentChimeMobileContext.contact.id).putExtra("actionType", "ToolboxTalkSubject"), chimeAndroidApplication.chimeImages.toolboxTalkRow))

        if (chimeAndroidApplication.currentChimeMobileContext.permissions.manageTasks) {
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("dbcb2082-50ee-4398-b069-6ca566153454", "Completed"), Intent(parentActivity, TaskListCompleted::class.java).putExtra("regardingId", chimeAndroidApplication.currentChimeMobileContext.contact.id).putExtra("actionType", "ToolboxTalkSubject"), chimeAndroidApplication.chimeImages.toolboxTalkRow))
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a64866d3-06ed-45eb-824e-685e7a095c02", "Assign"), Intent(parentActivity, TaskListAssign::class.java).putExtra("taskTypeEndPoint", "/ToolboxTalkSubject/List").putExtra("actionType", "A7D32A7F-61F4-4813-9D35-4E20E7EDB4E0"), chimeAndroidApplication.chimeImages.toolboxTalkRow))
        }
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("aae3f0d8-0108-488c-a920-3c3cb7938098", "Toolbox Talks"),
                chimeAndroidApplication.chimeImages.toolboxTalks,
                null,
                dropdown = true,
                intentChoiceList = localIntentChoiceList,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.toolboxtalks))

        // This mirrors Toolbox Talks for RiskAssessment: Outstanding is always present, and
        // Completed and Assign are added only with manageTasks. The tile itself is gated by the
        // rams flag.
        localIntentChoiceList = ArrayList()
        localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("6b83792d-15ba-40d6-ab31-3a7799fdf69e", "Outstanding"), Intent(parentActivity, TaskListOutstanding::class.java).putExtra("regardingId", chimeAndroidApplication.currentChimeMobileContext.contact.id).putExtra("actionType", "RiskAssessment"), chimeAndroidApplication.chimeImages.ramsRow))
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.manageTasks) {
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("dbcb2082-50ee-4398-b069-6ca566153454", "Completed"), Intent(parentActivity, TaskListCompleted::class.java).putExtra("regardingId", chimeAndroidApplication.currentChimeMobileContext.contact.id).putExtra("actionType", "RiskAssessment"), chimeAndroidApplication.chimeImages.ramsRow))
            localIntentChoiceList.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a64866d3-06ed-45eb-824e-685e7a095c02", "Assign"), Intent(parentActivity, TaskListAssign::class.java).putExtra("taskTypeEndPoint", "/RiskAssessment/List").putExtra("actionType", "26A6F806-7161-421E-9505-E7958E32BE75"), chimeAndroidApplication.chimeImages.ramsRow))
        }
        dashboardItems.add(DashboardItem(
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("072a3deb-b2b2-4467-811e-88111467bba7", "RAMS"),
                chimeAndroidApplication.chimeImages.rams,
                null,
                dropdown = true,
                intentChoiceList = localIntentChoiceList,
                permission = chimeAndroidApplication.currentChimeMobileContext.permissions.rams))

        return dashboardItems
    }

    /**
     * Builds the full list, then returns only the permitted tiles, ordered by the saved layout
     * when online. The order is stored as tile texts. If a tile's text changes, for example
     * through the string manager or because Stop At Site replaces Start At Site as clocking
     * changes, its old entry matches nothing and the tile moves to the tail.
     */
    fun getSortedDashboardItems(contact: User, currentClocking: Clocking?): ArrayList<DashboardItem> {
        val dashboardItems: ArrayList<DashboardItem> = getDashboardItems(contact, currentClocking)
        val tempItems: ArrayList<DashboardItem> = arrayListOf()
        val tempTexts : ArrayList<String> = arrayListOf()
        val tempOrderedTexts : ArrayList<String> = arrayListOf()
        // DEFAULT means no order has been saved yet. saveDashboardItemIndex writes to the same
        // file and key.
        var dashboardListOrder = parentActivity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("dashboardListOrder", "DEFAULT")
        val arrayList: ArrayList<DashboardItem> = ArrayList()

        // The saved order is applied only when online; offline, the else branch below keeps at
        // most one tile.
        if (chimeAndroidApplication.chimeApplicationData.isInternetAccessable) {
            if (dashboardListOrder != "DEFAULT") {
                // The value is expected to be a JSON array of strings, as Gson writes it in
                // saveDashboardItemIndex. JSONArray throws JSONException if the text is not a
                // valid array.
                val sortedJson = JSONArray(dashboardListOrder!!)

                // The saved texts are copied into a list so that contains() can test membership in
                // the loop below.
                for (i in 0 until sortedJson.length()) {
                    tempOrderedTexts.add(sortedJson.getString(i))
                }

                // Permitted items follow the saved order; permitted items missing from it are appended
                for (i in 0..tempOrderedTexts.size - 1) {
                    // For each saved text, the whole item list is scanned. Matching items are
                    // appended, so the saved order wins, and items that share a text come out
                    // together. A saved text with no matching item adds nothing. Example: saved
                    // [Sites, Timesheets], permitted Start At Site, Timesheets, Sites, Address
                    // Book. The first pass appends Sites and queues Start At Site and Address
                    // Book; the second appends Timesheets. The result is Sites, Timesheets, Start
                    // At Site, Address Book.
                    for (k in 0..dashboardItems.size -1) {
                        if (dashboardItems[k].permission) {
                            if (dashboardItems[k].tileText == tempOrderedTexts[i]) {
                                arrayList.add(dashboardItems[k])
                            } else if (!tempOrderedTexts.contains(dashboardItems[k].tileText) && !tempTexts.contains(dashboardItems[k].tileText)){
                                // Items whose text is not saved are queued in build order.
                                tempItems.add(dashboardItems[k])
                                // tempTexts stops such an item from being queued again on every
                                // later pass of the outer loop.
                                tempTexts.add(dashboardItems[k].tileText)
                            }
                        }
                    }
                }
                // Unsaved tiles always come after every tile placed by the saved order.
                arrayList.addAll(tempItems)
            } else {
                // With no saved order, permitted tiles keep the build order from
                // getDashboardItems.
                for (i in 0..dashboardItems.size - 1) {
                    if (dashboardItems[i].permission) {
                        arrayList.add(dashboardItems[i])
                    }
                }
            }
        } else {
            // Index 0 always exists, because getDashboardItems puts a clocking tile first in both
            // branches. That tile is Stop At Site, Start At Another Site, Current Site or Start At
            // Site. If its permission is false, the offline result is an empty list.
            if (dashboardItems[0].permission) {
                arrayList.add(dashboardItems[0])
            }
        }

        return arrayList
    }

    /**
     * Stores only the tile texts of the given list, in its order, as a JSON array. Tiles not in
     * that list are later placed after the saved ones. apply() updates the in-memory preferences
     * at once and writes to disk in the background, so a following getSortedDashboardItems already
     * sees the new order.
     */
    fun saveDashboardItemIndex(dashboardItems: ArrayList<DashboardItem>) {
        val textArray: ArrayList<String> = ArrayList()
        for (i in 0..dashboardItems.size - 1) {
            textArray.add(dashboardItems[i].tileText)
        }
        val gson = Gson()
        val json = gson.toJson(textArray)

        parentActivity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putString("dashboardListOrder", json).apply()
    }
}
