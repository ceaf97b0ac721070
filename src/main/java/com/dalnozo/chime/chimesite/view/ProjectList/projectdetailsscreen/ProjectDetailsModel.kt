/*
 * Builds and holds the data behind one project's details screen: today's who's-on-site snapshot
 * and a permission-filtered list of dashboard tiles. InitialiseData fetches the snapshot for the
 * current date and project id, stores it, rebuilds the tiles and then calls the caller's callback,
 * so the snapshot is in place before the Who's On Site tile copies it into its intent. Each
 * DashboardItem carries a single Intent, a list of IntentChoice options or an action. The lock
 * tile's action toggles the site's clocking state through the site repository and, on success,
 * flips the project's flag, rebuilds the tiles and calls initializeView on the hosting activity,
 * which must be a ProjectDetailsView.
 */
package com.dalnozo.chime.chimesite.view.ProjectList.projectdetailsscreen

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Platform.DashboardItem
import com.dalnozo.chime.chimesite.model.Domain.Platform.IntentChoice
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.model.Domain.Sites.OkHttpSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.IWhosOnSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.WhosOnSiteModel
import com.dalnozo.chime.chimesite.view.Buying.Create.CreatePO
import com.dalnozo.chime.chimesite.view.Buying.Requisition.RequisitionForm
import com.dalnozo.chime.chimesite.view.Buying.Search.DeliveryFormSearch
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.AccidentReportContactLookup
import com.dalnozo.chime.chimesite.view.ProjectList.ConfigureSite
import com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager.ChangeSiteManagerView
import com.dalnozo.chime.chimesite.view.Punches.Beacon.BeaconAddActivity
import com.dalnozo.chime.chimesite.view.Punches.Beacon.BeaconListForSite
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add.SitenoteAdd
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.List.SitenoteList
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListAssign
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListOutstanding
import com.dalnozo.chime.chimesite.view.TimeSheet.ContactTimesheets.ContactTimesheetsSelector
import com.dalnozo.chime.chimesite.view.TimeSheet.BySiteTimesheets.BySiteTimesheetWeekSelector
import com.dalnozo.chime.chimesite.view.WhosOnSite.SiteBreakdown

import org.joda.time.DateTime

/*projectDetailsModel that keeps track of the project details screen's data*/
class ProjectDetailsModel(
        val chimeAndroidApplication: ChimeAndroidApplication,
        val parentActivity: Activity,
        val project: Project,
        val whosOnSiteRepository: IWhosOnSiteRepository
) {
    /**
     * Stays null until the repository answers in InitialiseData; whatever it holds when the tiles
     * are built is what the Who's On Site tile passes on as its "whosOnSiteModel" extra.
     */
    var whosOnSite: WhosOnSiteModel? = null

    /**
     * Holds only tiles whose permission was true when they were built. loadDashboardItems replaces
     * the whole list rather than editing it, so a reference taken earlier keeps showing the old
     * tiles.
     */
    var dashboardItems: ArrayList<DashboardItem> = arrayListOf()

    /**
     * Expression body: asks the repository for the people on this project's site, passing the
     * current date converted to an ISO 8601 string and the project id. The lambda runs when the
     * repository delivers its result, not when this method returns.
     */
    fun InitialiseData(callback: () -> (Unit)) = whosOnSiteRepository.WhosOnSite(ChimeAndroidApplication.convertDateToIso8601(DateTime.now().toDate()), project.id) {
        // Stored before the tiles are rebuilt because setDashboardItems reads this field for the
        // Who's On Site intent.
        whosOnSite = it

        // Rebuilds the whole tile list, including permission filtering, each time data arrives.
        loadDashboardItems()

        // Runs last, so the caller can read dashboardItems and whosOnSite as soon as it is called.
        callback()
    }


    /**
     * Builds every tile in display order, whether or not it is permitted; each permission flag is
     * read from the current mobile context at build time. Labels come from stringManager.getString
     * with a key and fallback text. Tiles with a null intent are handled through their intentList
     * or action instead.
     */
    private fun setDashboardItems(): ArrayList<DashboardItem> {
        val items = arrayListOf<DashboardItem>()

        // Configure Site Dashboard item
        items.add(DashboardItem("Configure Site", chimeAndroidApplication.chimeImages.configureSite, Intent(parentActivity, ConfigureSite::class.java).putExtra("project", project), isMultiChoice = false, intentList = null, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.configureSite))

        // Who's On Site Dashboard item
        items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("8ce9fd28-db9a-4e8d-811f-99d9be31becc", "Who's On Site"), chimeAndroidApplication.chimeImages.whosOnSite, Intent(parentActivity, SiteBreakdown::class.java).putExtra("whosOnSiteModel", whosOnSite).putExtra("targetDate", DateTime.now()), isMultiChoice = false, intentList = null, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.personnel))

        // Timesheets Dashboard item
        items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9316b903-9d6c-40ee-b4c7-722c1a601fb7", "Timesheets"), chimeAndroidApplication.chimeImages.timesheets, Intent(parentActivity, BySiteTimesheetWeekSelector::class.java).putExtra("site", project), isMultiChoice = false, intentList = null, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.timesheetsBySite))

        // Lock Site Dashboard item
        // A site open for clocking in and out is locked (CloseSite); a locked one is unlocked (OpenSite).
        items.add(DashboardItem(if (project.isClockingInOutEnabled) chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9316b902-9d6c-40ee-b4c7-722c1a601fb7", "Lock Site") else "Unlock Site", if (project.isClockingInOutEnabled) chimeAndroidApplication.chimeImages.lockSite else chimeAndroidApplication.chimeImages.unlockSite, null, isMultiChoice = false, intentList = null, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.lockSite, action = { lockSite() }))

        // Change Manager Dashboard item
        items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9316b902-9d6c-40ee-b3c7-722c1a601fb7", "Change Manager"), chimeAndroidApplication.chimeImages.changeSiteManager, Intent(parentActivity, ChangeSiteManagerView::class.java).putExtra("project", project), isMultiChoice = false, intentList = null, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.changeSiteManager))

        // Buying Dashboard item
        items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("1a18b8d3-8b22-4e5e-87d2-62efc1dd953a", "Buying"), chimeAndroidApplication.chimeImages.buying, null, isMultiChoice = true, intentList = arrayListOf<IntentChoice>().apply {
            // Each Buying option is added only when its own permission is on. The tile's
            // permission is the OR of the same three flags, so a visible Buying tile holds at
            // least one option.
            if (chimeAndroidApplication.currentChimeMobileContext.permissions.purchaseOrder) this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("63e33f75-2736-4a1e-93b1-125fdb084370", "Create an order"), Intent(parentActivity, CreatePO::class.java).putExtra("project", project), chimeAndroidApplication.chimeImages.createOrder))
            if (chimeAndroidApplication.currentChimeMobileContext.permissions.logDelivery) this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9c7b642c-4e75-4985-bacb-e0c6f0710e75", "Log Delivery"), Intent(parentActivity, DeliveryFormSearch::class.java).putExtra("project", project), chimeAndroidApplication.chimeImages.logDelivery))
            if (chimeAndroidApplication.currentChimeMobileContext.permissions.createRequisition) this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("164f0e4f-2897-42b3-9e1e-2b8eff967c8c", "Requisition ChimeForm"), Intent(parentActivity, RequisitionForm::class.java).putExtra("project", project), chimeAndroidApplication.chimeImages.requisitionForm))
        }, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.purchaseOrder || chimeAndroidApplication.currentChimeMobileContext.permissions.logDelivery || chimeAndroidApplication.currentChimeMobileContext.permissions.createRequisition))

        // Site Notes Dashboard item
        items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("530c8933-4f02-440c-abd8-789d9cdf17cb", "Site Notes"), chimeAndroidApplication.chimeImages.siteNotes, null, isMultiChoice = false, intentList = arrayListOf<IntentChoice>().apply {
            // Both Site Notes options are always added; the whole tile is gated by the fieldNotes
            // permission.
            this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("8a95c23e-a428-48cd-9786-c632d5b9aaa5", "View Site Notes"), Intent(parentActivity, SitenoteList::class.java).putExtra("project", project), chimeAndroidApplication.chimeImages.siteNotesFolder))
            this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("054cd2f8-3558-43c5-b20c-d55023e7a4a1", "Add Site Note"), Intent(parentActivity, SitenoteAdd::class.java).putExtra("project", project), chimeAndroidApplication.chimeImages.addSiteNotes))
        }, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.fieldNotes))

        // Report an Accident Dashboard item
        items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a345bd75-7751-4672-a1a4-dc9e9e5feea1", "Add Accident"), chimeAndroidApplication.chimeImages.addAccident, Intent(parentActivity, AccidentReportContactLookup::class.java).putExtra("project", project), isMultiChoice = false, intentList = null, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.accidents))

        // Directions Dashboard item (only added if the site has a latitude)
        if (project.siteLatitude != null) {
            // Shown only when the site has a latitude, and its permission is always true. Opens a
            // maps directions URL through ACTION_VIEW, so the system chooses the app that handles
            // it. For latitude 51.5 and longitude -0.12, the destination parameter is
            // "51.5,-0.12". The trailing empty path segment adds a slash after "dir".
            // FLAG_ACTIVITY_NEW_TASK starts the target in its own task.
            items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("c49974f7-d057-4579-aeb2-8075c406c522", "Directions"), chimeAndroidApplication.chimeImages.directions, Intent(Intent.ACTION_VIEW, Uri.Builder().scheme("https").authority("www.google.com").appendPath("maps").appendPath("dir").appendPath("")
                    .appendQueryParameter("api", "1")
                    .appendQueryParameter("destination", "${project.siteLatitude},${project.siteLongitude}").build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), isMultiChoice = false, intentList = null, permission = true))
        }

        // Beacon Management Dashboard item
        items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("ad649cef-79e7-4fdc-a8e2-6748d03d6aa4", "Beacon Configuration"), chimeAndroidApplication.chimeImages.configureBeacon, null, isMultiChoice = false, intentList = arrayListOf<IntentChoice>().apply {
            // Both beacon options pass the project and are always added; the tile as a whole
            // depends on configureBeacon.
            this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a16b5e9f-3e16-4700-962c-a1323e2c306d", "Beacon List"), Intent(parentActivity, BeaconListForSite::class.java).putExtra("project", project), chimeAndroidApplication.chimeImages.beaconList))
            this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("c8d9ed3f-e44e-47ad-82f1-8f861297bd22", "Add Beacon"), Intent(parentActivity, BeaconAddActivity::class.java).putExtra("project", project), chimeAndroidApplication.chimeImages.beaconList))
        }, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.configureBeacon))


        // Toolbox Talks Dashboard item
        items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("aae3f0d8-0108-488c-a920-3c3cb7938098", "Toolbox Talks"), chimeAndroidApplication.chimeImages.toolboxTalks, null, isMultiChoice = true, intentList = arrayListOf<IntentChoice>().apply {
            // The outstanding-task list gets the project id as regardingId and the task type name
            // as actionType, with delete enabled and signing disabled.
            this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("64341f26-0180-484f-b36e-095335883cf6","Assigned"), Intent(parentActivity, TaskListOutstanding::class.java).putExtra("regardingId", project.id).putExtra("actionType", "ToolboxTalkSubject").putExtra("isDeleteTask", true).putExtra("isSignTask", false), chimeAndroidApplication.chimeImages.toolboxTalks))
            // The assign screen gets the list endpoint path, the project id and an identifier
            // string as actionType, rather than the type name used by the option above.
            this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a64866d3-06ed-45eb-824e-685e7a095c02","Assign"), Intent(parentActivity, TaskListAssign::class.java).putExtra("taskTypeEndPoint","/ToolboxTalkSubject/List").putExtra("regardingId", project.id).putExtra("actionType", "a4699d0e-2ea7-410d-96dc-d224d6ed8a0e"), chimeAndroidApplication.chimeImages.toolboxTalks))
        }, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.manageTasks))

        // RAMs Dashboard item
        items.add(DashboardItem(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("072a3deb-b2b2-4467-811e-88111467bba7","RAMs"), chimeAndroidApplication.chimeImages.rams, null, isMultiChoice = true, intentList = arrayListOf<IntentChoice>().apply {
            // Uses the same string keys as the Toolbox Talks options, but through the one-argument
            // getString with an elvis fallback, so "Assigned" appears only when that lookup
            // returns null.
            this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("64341f26-0180-484f-b36e-095335883cf6") ?: "Assigned", Intent(parentActivity, TaskListOutstanding::class.java).putExtra("regardingId", project.id).putExtra("actionType", "RiskAssessment").putExtra("isDeleteTask", true).putExtra("isSignTask", false), chimeAndroidApplication.chimeImages.ramsRow))
            // Like the Toolbox Talks assign option, but with the RiskAssessment list endpoint and
            // its own actionType identifier.
            this.add(IntentChoice(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a64866d3-06ed-45eb-824e-685e7a095c02") ?: "Assign", Intent(parentActivity, TaskListAssign::class.java).putExtra("taskTypeEndPoint","/RiskAssessment/List").putExtra("regardingId", project.id).putExtra("actionType", "19872a7d-8872-4a97-80db-d69d80abff42"), chimeAndroidApplication.chimeImages.ramsRow))
        }, permission = chimeAndroidApplication.currentChimeMobileContext.permissions.manageTasks))


        // Unfiltered; loadDashboardItems is the only caller shown and applies the permission
        // filter.
        return items
    }

    /**
     * Runs as the lock tile's action. It sends a close or open request depending on the project's
     * current clocking state and updates the screen when the request completes.
     */
    private fun lockSite() {
        // The hosting activity must be a ProjectDetailsView; otherwise this cast throws a
        // ClassCastException before any request is sent.
        val view = parentActivity as ProjectDetailsView
        // A new repository is built on each tap, using the application's shared web client.
        val siteRepository = OkHttpSiteRepository(chimeAndroidApplication, chimeAndroidApplication.webClient)
        // On success the flag is flipped locally, so the rebuilt tile swaps its label and icon and
        // the next tap sends the opposite request. On error the loading view is hidden and the
        // message and cause are shown, while the project stays unchanged.
        val done: (Outcome<Boolean>) -> Unit = {
            when (it) {
                is Outcome.Success -> { project.isClockingInOutEnabled = !project.isClockingInOutEnabled; loadDashboardItems(); view.initializeView() }
                is Outcome.Error -> { view.dismissLoadingView(); view.displayErrorMessage(it.message, it.cause.toString(), "", "") }
            }
        }
        // Shown before the request so the user sees it is running; the error branch of done hides
        // it again.
        view.displayLoadingView()
        // Example: with isClockingInOutEnabled true, CloseSite is called; on success the flag
        // becomes false and the tile reads "Unlock Site" with the unlock icon.
        if (project.isClockingInOutEnabled) siteRepository.CloseSite(project.id, done) else siteRepository.OpenSite(project.id, done)
    }

    /**
     * Rebuilds all tiles from the current project, snapshot and permissions, then keeps only the
     * permitted ones. It is called after data loads and after each successful lock toggle.
     */
    private fun loadDashboardItems() {
        val filteredDashboardItems = arrayListOf<DashboardItem>()

        // Filtering keeps the build order, so the visible tiles appear in the order
        // setDashboardItems creates them.
        setDashboardItems().forEach {
            if (it.permission) filteredDashboardItems.add(it)
        }

        // Assigned only after filtering finishes, so readers never see a half-built list in this
        // field.
        this.dashboardItems = filteredDashboardItems
    }
}
