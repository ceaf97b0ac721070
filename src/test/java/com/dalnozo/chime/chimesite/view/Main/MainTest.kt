/*
 * Robolectric tests of the Main dashboard on a fixed 360×740dp screen, with AffinityShadow
 * recording finishAffinity calls. They cover the welcome and status texts, the tiles each user's
 * permissions give, the screen and extras each tile or tile choice starts, and the profile image.
 * They also cover the location permission flow and leaving with Back. The last test drags a tile
 * to a new place and checks the order survives leaving and relaunching. The tiles, describe and
 * drag helpers read the dashboard RecyclerView's adapter and drive it with touch events.
 */
package com.dalnozo.chime.chimesite.view.Main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.MultiChoice.MultiChoiceFragment
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp", shadows = [AffinityShadow::class])
class MainTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer(); AffinityShadow.called = false }

    @After
    fun tearDown() = host.stop()

    /**
     * Reads tile titles from the adapter's data instead of the views, so tiles scrolled off screen
     * are included.
     */
    private fun tiles(main: Main) = (main.findViewById<RecyclerView>(R.id.rv_vertical).adapter as DashboardAdapter).dashboardItems.map { it.tileText }

    @Test
    fun mainShowsWelcomeStatusLogoTaskCountAndVersion() {
        host.api.data.getAsJsonObject("tenant").addProperty("mainThemeColour", "#8a2be2")
        host.api.list("tasks").add(JsonParser.parseString("""{"id":"t-9","regardingEntityId":"p-sam","isComplete":true}"""))
        // Signs in as a second user, whose Welcome text and tiles differ from the default sign-in.
        val main = host.signIn("07700900002", "2222")
        // The task count shows only after its data loads, so the text check waits for it to become
        // visible.
        assertTrue(host.waitUntil { main.findViewById<View>(R.id.tv_taskamount).visibility == View.VISIBLE })
        val texts = host.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Welcome Sam Patel", "You are clocked in to:\nMill Lane Flats", "1", "Stand-in, v1.38")))
        assertEquals(Color.parseColor("#8a2be2"), main.findViewById<TextView>(R.id.sp_status).currentTextColor)
        assertNotNull(main.findViewById<ImageView>(R.id.iv_chimelogo).drawable)
    }

    @Test
    fun tilesFollowTheAccessControlEntriesOfCurrentUser() {
        val main = host.signIn("07700900002", "2222")
        val items = (main.findViewById<RecyclerView>(R.id.rv_vertical).adapter as DashboardAdapter).dashboardItems
        // This user's tiles are limited to three, with Timesheets offering only the user's own
        // timesheets.
        assertEquals(listOf("Stop At Site", "Timesheets", "Forms"), items.map { it.tileText })
        assertEquals(listOf("Your Timesheets"), items[1].intentList!!.map { it.displayName })
        assertEquals(listOf("Outstanding", "Completed", "New"), items[2].intentList!!.map { it.displayName })
    }

    /** The screen an intent opens and the extras it carries (people, sites and punches by id). */
    private fun describe(intent: Intent) = intent.component!!.className.substringAfterLast('.') + intent.extras?.keySet().orEmpty().sorted().joinToString("") { key ->
        " $key=" + when (val v = intent.extras!!.get(key)) {
            is User -> v.id; is Project -> v.id; is Clocking -> v.projectEntityReference.id; is Punch -> "${v.resourceId}@${v.projectId}"; else -> v
        }
    }

    @Test
    fun eachTileOpensItsScreenAndEachChoiceOfATileOpensItsScreen() {
        // A webAccess permission and an open clocking at a site are added before sign-in; the
        // clocking's site is what the site tiles' extras name below.
        host.api.person("p-alex")!!.getAsJsonArray("permissions").add("webAccess")
        host.api.list("clockings").add(JsonParser.parseString("""{"resourceId":"p-alex","projectId":"s-mill","clockIn":"2026-12-16T07:00:00"}"""))
        val main = host.signIn()
        val rv = main.findViewById<RecyclerView>(R.id.rv_vertical)
        val opened = ArrayList<String>()
        // Scrolling and settling first makes sure the tile has a bound view holder; the !! fails
        // if it still does not.
        fun tap(position: Int) {
            rv.scrollToPosition(position)
            host.settle()
            rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        (rv.adapter as DashboardAdapter).dashboardItems.forEachIndexed { position, tile ->
            if (tile.intentList == null) {
                tap(position)
                opened.add("${tile.tileText}: " + describe(shadowOf(host.app).nextStartedActivity))
            } else tile.intentList!!.indices.forEach { choice ->
                tap(position)
                val dialog = ShadowDialog.getLatestDialog() as MultiChoiceFragment
                assertEquals(tile.tileText, dialog.findViewById<TextView>(R.id.tv_title).text.toString())
                val choices = dialog.findViewById<RecyclerView>(R.id.rv_vertical)
                // The choice list is laid out by hand so view holders exist for
                // findViewHolderForAdapterPosition.
                choices.measure(0, 0); choices.layout(0, 0, 1000, 2000)
                val row = choices.findViewHolderForAdapterPosition(choice)!!.itemView
                val name = row.findViewById<TextView>(R.id.tv_name).text
                row.performClick()
                // Picking a choice must dismiss the dialog.
                assertFalse(dialog.isShowing)
                opened.add("${tile.tileText} › $name: " + describe(shadowOf(host.app).nextStartedActivity))
            }
        }
        // Entries follow adapter order, then choice order within a tile.
        assertEquals(listOf(
            "Stop At Site: PunchGetLocation punch=p-alex@s-mill",
            "Start At Another Site: PunchProjectSelector contact=p-alex currentClocking=s-mill",
            "Current Site: ProjectDetailsView project=s-mill",
            "Timesheets › Your Timesheets: YourTimesheetsSelector",
            "Timesheets › Authorize Timesheets: AuthoriseTimesheetWeekSelector",
            "Timesheets › All Time Sheets: AllTimesheetsWeekSelector",
            "Who's On Site: SiteList",
            "Today's Log: ClockingLogList",
            "Web Login: QRCodeScanner intent=weblogin",
            "Login Site Tablet: TabletLogin",
            "Site Notes › IView Site Notes: ProjectListActivity method=fieldnote",
            "Site Notes › Add Site Note: ProjectListActivity method=addfieldnote",
            "Sites: ProjectListActivity method=Projects",
            "Add Sites: AddProject",
            "Address Book: AddressBookContactLookup",
            "Add Contact: PickContactRole",
            "Buying › Create an order: ProjectListActivity method=createpo",
            "Buying › Log Delivery: ProjectListActivity method=logdelivery",
            "Buying › Requisition ChimeForm: ProjectListActivity method=reqform",
            "Forms › Outstanding: FormList contact=p-alex formType=Outstanding",
            "Forms › Completed: FormList contact=p-alex formType=Completed",
            "Forms › New: FormList contact=p-alex formType=New",
            "Forms › Assign: FormList contact=p-alex formType=Assign",
            "Add Accident: ProjectListActivity method=Accidents",
            "Reports › Overview: FinancialReportOverview",
            "Reports › Weekly: FinancialWeekList",
            "Toolbox Talks › Outstanding: TaskListOutstanding actionType=ToolboxTalkSubject regardingId=p-alex",
            "Toolbox Talks › Completed: TaskListCompleted actionType=ToolboxTalkSubject regardingId=p-alex",
            "Toolbox Talks › Assign: TaskListAssign actionType=A7D32A7F-61F4-4813-9D35-4E20E7EDB4E0 taskTypeEndPoint=/ToolboxTalkSubject/List",
            "RAMS › Outstanding: TaskListOutstanding actionType=RiskAssessment regardingId=p-alex",
            "RAMS › Completed: TaskListCompleted actionType=RiskAssessment regardingId=p-alex",
            "RAMS › Assign: TaskListAssign actionType=26A6F806-7161-421E-9505-E7958E32BE75 taskTypeEndPoint=/RiskAssessment/List"), opened)
    }

    @Test
    fun profilePictureOpensContactDetailsOfTheSignedInPerson() {
        val main = host.signIn()
        main.findViewById<View>(R.id.iv_profileimage).performClick()
        val opened = shadowOf(host.app).nextStartedActivity
        assertEquals(ContactDetailsView::class.java.name, opened.component!!.className)
        assertEquals("p-alex", (opened.getSerializableExtra("contact") as User).id)
    }

    @Test
    fun mainAsksForLocationAndOnceGrantedRequestsUpdates() {
        val main = host.signIn()
        // The location request is expected as soon as Main is up, with request code 1 and fine
        // location only.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(1, asked.requestCode)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        // The permission is granted on the shadow app before the result is delivered, so a check
        // made on that result sees it as granted.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main.onRequestPermissionsResult(1, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The low-power request goes to Play services' location client, which has no Play services to
        // connect to under Robolectric: it logs that, and no fix is delivered.
        assertTrue(host.waitUntil { ShadowLog.getLogsForTag("GoogleApiManager").any { it.msg.contains("location") } })
    }

    @Test
    fun aRefusedLocationIsNotAskedForAgainWhenMainComesBack() {
        val main = host.signIn()
        val asked = shadowOf(main).lastRequestedPermission
        // After a refusal, pausing and resuming Main must not request again: assertSame shows the
        // last request is still the original object.
        main.onRequestPermissionsResult(1, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        host.stack.last().pause().resume()
        assertSame(asked, shadowOf(main).lastRequestedPermission)
    }

    @Test
    fun backLeavesTheApp() {
        val main = host.signIn()
        main.onBackPressed()
        // Back must call finishAffinity, which AffinityShadow records, and Main must be finishing.
        assertTrue(AffinityShadow.called && main.isFinishing)
    }

    /** Long-presses the tile at [from] and drags it down past the tile at [to]. */
    private fun drag(rv: RecyclerView, from: Int, to: Int) {
        val a = rv.findViewHolderForAdapterPosition(from)!!.itemView
        val b = rv.findViewHolderForAdapterPosition(to)!!.itemView
        // The drag runs down the horizontal centre of the tile.
        val x = a.left + a.width / 2f
        val y0 = a.top + a.height / 2f
        // Ending 20px below the centre of the target tile carries the dragged tile past that
        // tile's midpoint.
        val y1 = b.top + b.height / 2f + 20
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0))
        // Idling the main looper for one second passes the long-press timeout, so the move events
        // that follow are handled as a drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Ten moves, 16 ms apart, step evenly from y0 to y1.
        for (i in 1..10) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 16, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y1, 0))
        host.settle()
    }

    @Test
    fun draggedTileOrderIsKeptAfterRestart() {
        val main = host.signIn()
        // Taking Main through pause, stop, start and resume acts like coming back from another
        // screen before the drag.
        host.stack.last().pause().stop().start().resume()   // back on Main from another screen
        host.settle()
        drag(main.findViewById(R.id.rv_vertical), 0, 2)
        // Dragging tile 0 past tile 2 moves Start At Site from first to third, so the two tiles
        // below it shift up.
        val order = listOf("Timesheets", "Who's On Site", "Start At Site")
        assertEquals(order, tiles(main).take(3))
        // Restart: leave the app with Back, which closes the task's activities, then start it again from
        // the launcher (still signed in). Robolectric keeps the process, so the order comes back from
        // the app's SharedPreferences, not from the file a new process would read.
        main.onBackPressed()
        // Every activity AppHost started is finished, since the shadowed finishAffinity closes
        // only its caller.
        host.stack.forEach { it.get().finish() }
        host.settle()
        host.launch()
        // Waits on the relaunched Main, passing 20 to waitFor, before reading its tiles.
        val again = host.waitFor(Main::class.java, 20)
        assertEquals(order, tiles(again).take(3))
    }
}

/** Robolectric's finishAffinity finishes only its caller; this notes the call (Android would close the task's other activities too). */
@Implements(Activity::class)
class AffinityShadow : ShadowActivity() {
    /**
     * Runs instead of Activity.finishAffinity for every activity under this test class; it records
     * the call and then runs Robolectric's own behaviour.
     */
    @Implementation
    override fun finishAffinity() { called = true; super.finishAffinity() }

    /**
     * A single flag shared by every shadow instance; MainTest.setUp clears it before each test.
     */
    companion object { var called = false }
}
