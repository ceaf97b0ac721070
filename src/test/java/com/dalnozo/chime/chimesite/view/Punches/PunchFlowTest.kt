/*
 * Walks the clocking screens end to end under Robolectric, with AppHost's local server answering
 * the app and its api reading back what was posted. Each test signs in, opens Start At Site or
 * Stop At Site, and steps through the screens the site and person route it to. These can be the
 * location permission through Dexter's screen, a geofence check, a beacon search, a QR scan or a
 * selfie, ending at SubmitPunch. Location fixes and beacons are fed in by the PunchSteps helpers,
 * and host.advance moves the clock past the app's timed steps.
 */
package com.dalnozo.chime.chimesite.view.Punches

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ClockingLog.ClockingLogList
import com.dalnozo.chime.chimesite.view.ClockingLog.ClockingLogPage
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.WebLogin.CaptureActivityPortrait
import com.google.gson.Gson
import com.karumi.dexter.DexterActivity
import com.google.zxing.client.android.Intents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PunchFlowTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer().clearLeftovers() }

    @After
    fun tearDown() { host.clearLeftovers(); host.stop() }

    /**
     * The newest punch the server received, as JSON. Tests read its fields by name.
     */
    private fun lastPunch() = host.api.list("punches").last().asJsonObject
    /**
     * Text of tv_title on the top screen. The !! throws if no screen is on top.
     */
    private fun title() = host.top!!.findViewById<TextView>(R.id.tv_title).text.toString()

    /** zxing's capture screen reads [contents] and hands them back to PunchScanQrCode. */
    private fun scan(contents: String) {
        // PunchScanQrCode opens this capture screen for a result. The test closes it instead of
        // scanning.
        val capture = host.waitFor(CaptureActivityPortrait::class.java)
        // Exactly one PunchScanQrCode must be on the back stack; single() fails the test
        // otherwise.
        val scanner = host.stack.map { it.get() }.filterIsInstance<PunchScanQrCode>().single()
        capture.finish()
        host.settle()
        // Hands the scanner the result a real scan would, with the contents under zxing's result
        // key and RESULT_OK.
        shadowOf(scanner).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, contents))
        host.settle()
    }

    /** Taps Start At Site on the dashboard, then [site] in the list it opens. */
    private fun startAt(site: String) {
        host.tapRow("Start At Site")
        host.waitFor(PunchProjectSelector::class.java)
        // Rows load after the selector opens. Tapping before they arrive would find no row, and
        // the check in tapRow would throw.
        host.waitUntil { host.rows().isNotEmpty() }
        host.tapRow(site)
    }

    /** Signs Jo in and taps a site of the Start At Site list: Jo is no super user and takes no selfie. */
    private fun joStartsAt(site: String) {
        host.signIn("07700900003", "3333")
        startAt(site)
    }

    @Test
    fun startAtSiteListsClockingSitesNearestFirst() {
        host.signIn("07700900001", "1111")
        // A fix right at Quayside Offices, so that site sorts first at 0km.
        host.feedLocation(53.4722, -2.2930)
        host.tapRow("Start At Site")
        host.waitFor(PunchProjectSelector::class.java)
        // Four sites offer clocking to this account. Each row is its cell texts, and the second
        // cell is the site name.
        assertTrue(host.waitUntil { host.rows().size == 4 })
        // The first row holds the site number, name, distance, clocking method and the super user
        // marker.
        assertEquals(listOf("1002", "Quayside Offices", "0km", "Beacon", "Super user"), host.rows()[0])
        assertEquals(listOf("Quayside Offices", "Wharf Street Works", "Mill Lane Flats", "Gatehouse Retail Park"), host.rows().map { it[1] })
        // This row has one cell fewer: no distance is shown for it, so the method moves up to the
        // third cell.
        assertEquals(listOf("1005", "Gatehouse Retail Park", "QR code", "Super user"), host.rows()[3])
        // Lowercase "mill" still matches "Mill Lane Flats", so the search ignores case.
        host.top!!.findViewById<EditText>(R.id.et_search).setText("mill")
        host.settle()
        assertEquals(listOf("Mill Lane Flats"), host.rows().map { it[1] })
    }

    /** Picks Quayside Offices from a spot beside it, grants the location and waits for the punch to be sent. */
    private fun clockInAtQuaysideFromHere() {
        host.feedLocation(53.4722, -2.2930)
        startAt("Quayside Offices")
        host.waitFor(DexterActivity::class.java)  // PunchGetLocation asks for the location through Dexter's screen
        host.grantAsked()
        // Every flow here advances the host clock five seconds after the location grant before
        // SubmitPunch appears.
        host.advance(5)
        host.waitFor(SubmitPunch::class.java)
    }

    @Test
    fun alexClocksInAtTheSiteHePicksWithHisLocation() {
        host.signIn("07700900001", "1111")
        clockInAtQuaysideFromHere()
        // SubmitPunch puts the site name on its own line after the clocked-in text.
        assertTrue(host.waitUntil { "You have clocked in to:\nQuayside Offices" in host.texts() })
        // while the user reads it, the app learns the site and clocking (UserPunchEvent)
        host.waitUntil { host.app.currentChimeMobileContext.let { it.currentLoggedInSite != null && it.IsClockedIn() } }
        // geoLocation is sent longitude first, so the fix 53.4722, -2.2930 arrives as "-2.293,
        // 53.4722", with the trailing zero dropped.
        assertEquals(listOf("s-quay", "List Selection", "LiveGps", "-2.293, 53.4722"),
            listOf("projectId", "method", "gpsSource", "geoLocation").map { lastPunch().get(it).asString })
        // Dismissing the message returns to Main. Its tiles now offer Stop At Site and name the
        // site clocked in to.
        host.top!!.findViewById<View>(R.id.btn_okay).performClick()
        host.waitFor(Main::class.java)
        assertTrue(host.waitUntil { "Stop At Site" in host.texts() && "You are clocked in to:\nQuayside Offices" in host.texts() })
    }

    @Test
    fun aPhoneSetToArabicDigitsSendsThePunchTimeInLatinDigits() {
        host.signIn("07700900001", "1111")
        val locale = java.util.Locale.getDefault()
        // Makes Egyptian Arabic the JVM default locale while the punch is built. Any formatting
        // that follows the default locale's digits would show in what is sent.
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("ar-EG"))
        try {
            clockInAtQuaysideFromHere()
            assertTrue(host.waitUntil { host.api.list("punches").size() > 0 })
        } finally {
            java.util.Locale.setDefault(locale)
        }
        // Parsing with a pattern of Latin digits throws, and so fails the test, if the time was
        // sent in other digits. The parsed value itself is not used.
        java.time.OffsetDateTime.parse(lastPunch().get("ingressDateTime").asString, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"))
    }

    @Test
    fun aRefusedLocationPermissionIsExplainedAndNothingIsPosted() {
        host.signIn("07700900001", "1111")
        startAt("Quayside Offices")
        val dexter = host.waitFor(DexterActivity::class.java)
        // The permission request Dexter's screen made, read from its shadow.
        val request = shadowOf(dexter).lastRequestedPermission
        // Answers that request as the system would on a refusal, with every requested permission
        // denied.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        host.advance(5)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("Location Permission", "Location permission is needed to complete the clocking process"), listOf(dialog.title, dialog.message).map { it.toString() })
        // The flow stays on PunchGetLocation, and the server has received no punch.
        assertTrue(host.top is PunchGetLocation)
        assertEquals(0, host.api.list("punches").size())
    }

    @Test
    fun leavingWhileTheLocationIsSoughtPostsNoPunch() {
        host.signIn("07700900001", "1111")
        startAt("Quayside Offices")
        host.waitFor(DexterActivity::class.java)
        host.grantAsked()
        // Backs out of the location step after the grant but before the clock moves.
        host.waitFor(PunchGetLocation::class.java).onBackPressed()
        // Gives any timed step its chance to fire. None of them may open SubmitPunch or post a
        // punch.
        host.advance(5)
        assertFalse(host.stack.any { it.get() is SubmitPunch })
        assertEquals(0, host.api.list("punches").size())
    }

    @Test
    fun aSelfieClockInAndOutShowOnTheClockingPageWithTheMethodAndBothPhotos() {
        // Adds requireSelfie to the person's permissions on the server before sign-in, so both
        // punches below pass through PunchTakeSelfie.
        host.api.person("p-alex")!!.getAsJsonArray("permissions").add("requireSelfie")
        host.signIn("07700900001", "1111")
        host.feedLocation(53.4810, -2.2430)
        // Two passes: clock in from Start At Site, then out from Stop At Site. Each pair holds the
        // tile tapped and the tile Main must offer afterwards.
        for ((tile, next) in listOf("Start At Site" to "Stop At Site", "Stop At Site" to "Start At Site")) {
            // Only the clock-in goes through the site list. Stop At Site is tapped straight from
            // the dashboard.
            if (tile == "Start At Site") startAt("Mill Lane Flats") else host.tapRow(tile)
            val selfie = host.waitFor(PunchTakeSelfie::class.java)
            host.grantAsked()  // the camera
            selfie.findViewById<View>(R.id.btn_takepicture).performClick()
            // After the photo the flow may ask for the location through Dexter or go straight on
            // to SubmitPunch. grantAsked does nothing when no permission was asked.
            host.waitUntil { host.top is DexterActivity || host.top is SubmitPunch }
            host.grantAsked()  // the location
            host.advance(5)
            host.waitFor(SubmitPunch::class.java)
            assertTrue(host.waitUntil { host.texts().any { it.startsWith("You have clocked") } })
            // while the user reads it, the app learns the site and clocking (UserPunchEvent)
            host.waitUntil { host.app.currentChimeMobileContext.let { it.IsClockedIn() == (tile == "Start At Site") && (tile != "Start At Site" || it.currentLoggedInSite != null) } }
            host.top!!.findViewById<View>(R.id.btn_okay).performClick()
            host.waitFor(Main::class.java)
            assertTrue(host.waitUntil { next in host.texts() })
        }
        host.tapRow("Today's Log")
        val spinner = host.waitFor(ClockingLogList::class.java).findViewById<Spinner>(R.id.sp_projectspinner)
        assertTrue(host.waitUntil { spinner.adapter != null })
        // Selects the spinner position whose item is the site's name. first throws if the site
        // isn't listed.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "Mill Lane Flats" })
        assertTrue(host.waitUntil { host.rows().any { "Alex Turner" in it } })
        host.tapRow("Alex Turner")
        val page = host.waitFor(ClockingLogPage::class.java)
        val photos = listOf(R.id.iv_clockinimage, R.id.iv_clockoutimage).map { page.findViewById<ImageView>(it) }
        // Both the clock-in and the clock-out image must load as bitmaps.
        assertTrue(host.waitUntil { photos.all { (it.drawable as? BitmapDrawable)?.bitmap != null } })
        assertTrue("Clocked in by List Selection" in host.texts())
        // Each of the two punches carried a photo, so the text shows once per image.
        assertEquals(2, host.texts().count { it == "Photo taken" })
    }

    @Test
    fun aPunchForSomeoneElseNamesThemAndLeavesTheUsersOwnStatus() {
        host.signIn("07700900001", "1111")
        // Builds a User from the server's contact record for p-sam. The selector receives it as
        // its "contact" extra, so the punch is made for that person.
        val sam = Gson().fromJson(host.api.contact(host.api.person("p-sam")!!), User::class.java)
        host.start(Intent(host.app, PunchProjectSelector::class.java).putExtra("contact", sam))  // as Sam's contact details open it
        host.waitUntil { host.rows().isNotEmpty() }
        host.tapRow("Quayside Offices")
        host.waitFor(DexterActivity::class.java)
        host.grantAsked()
        host.advance(5)
        // The message names the other person, worded differently from the user's own clock-in
        // message.
        assertTrue(host.waitUntil { "Sam Patel, has been clocked in to: Quayside Offices" in host.texts() })
        // A punch for someone else leaves the signed-in user's own clocked-in state unchanged.
        assertFalse(host.app.currentChimeMobileContext.IsClockedIn())
    }

    @Test
    fun samStopsAtSiteInsideTheGeofenceWithASelfie() {
        // Signs in as an account that is already clocked in, since its dashboard offers Stop At
        // Site.
        host.signIn("07700900002", "2222")
        host.feedLocation(53.4810, -2.2430)
        host.tapRow("Stop At Site")
        // With the fix inside Mill Lane's geofence, PunchInsideGeofence confirms straight away.
        host.waitFor(PunchInsideGeofence::class.java)
        assertTrue("Verified Geofence location" in host.texts())
        // One second later the flow moves on to the selfie.
        host.advance(1)
        val selfie = host.waitFor(PunchTakeSelfie::class.java)
        host.grantAsked()  // the camera
        selfie.findViewById<View>(R.id.btn_takepicture).performClick()
        host.settle()
        host.waitFor(SubmitPunch::class.java)
        assertTrue(host.waitUntil { "You have clocked out of:\nMill Lane Flats" in host.texts() })
        // The method names the geofence rather than List Selection, and the photo travels with the
        // punch.
        assertEquals(listOf("Inside GeoFence", "LiveGps"), listOf("method", "gpsSource").map { lastPunch().get(it).asString })
        assertTrue(lastPunch().get("photo").asString.isNotEmpty())
        host.top!!.findViewById<View>(R.id.btn_okay).performClick()
        host.waitFor(Main::class.java)
        assertTrue(host.waitUntil { "Start At Site" in host.texts() })
    }

    @Test
    fun geofenceOutsideTheRadiusTimesOutWithSearchAgain() {
        host.signIn("07700900002", "2222")
        host.feedLocation(53.4721, -2.2935)  // at Quayside, 3.5 km from Mill Lane
        host.tapRow("Stop At Site")
        host.waitFor(PunchInsideGeofence::class.java)
        // Eleven seconds pass with the fix outside the radius, which is long enough for the check
        // to give up and offer Search again.
        host.advance(11)
        assertTrue(host.texts().containsAll(listOf("Cannot Verify Geofence location", "Search again")))
    }

    @Test
    fun geofenceIs500mWithoutARadiusAndNotSetUpWithoutCoordinates() {
        host.signIn("07700900002", "2222")
        host.feedLocation(53.4835, -2.2426)  // 300 m north of Mill Lane
        // A bare punch for the person and site, passed to the screen directly instead of built by
        // the flow.
        val punch = Punch().apply { resourceId = "p-sam"; projectId = "s-mill" }
        // Drops the radius from the site's JSON before parsing. A fix 300 m away then verifies
        // only if the screen falls back to a wider default, 500 m by the test's name.
        val mill = Gson().fromJson(host.api.site("s-mill")!!.apply { remove("siteGeofenceRadiusInMetres") }, Project::class.java)
        host.start(Intent(host.app, PunchInsideGeofence::class.java).putExtra("punch", punch).putExtra("project", mill))
        assertTrue("Verified Geofence location" in host.texts())
        // This site has no coordinates, so the screen has nothing to build a geofence from and
        // shows a dialog instead.
        val gate = Gson().fromJson(host.api.site("s-gate"), Project::class.java)
        host.start(Intent(host.app, PunchInsideGeofence::class.java).putExtra("punch", punch).putExtra("project", gate))
        assertEquals("The project geofence is not setup", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun joFindsTheSitesBeaconPastOneOfAnotherSite() {
        joStartsAt("Wharf Street Works")
        host.waitFor(PunchLocateBeacon::class.java)
        host.grantAsked()
        host.deliverBeacon("0xedd1ebeac04e5defa017", "0x000000000002")  // Mill Lane's
        // A beacon linked to another site is reported in the title, and the search carries on.
        assertTrue(host.waitUntil { title() == "This beacon found is not linked to this project - still searching" })
        // Same namespace, another instance: this is the beacon the flow accepts for the chosen
        // site.
        host.deliverBeacon("0xedd1ebeac04e5defa017", "0x000000000001")
        host.waitFor(PunchGetLocation::class.java)  // Jo takes no selfie; the location was granted for the search
        host.advance(5)
        assertTrue(host.waitUntil { "You have clocked in to:\nWharf Street Works" in host.texts() })
        assertEquals("Beacon Clocking", lastPunch().get("method").asString)
    }

    @Test
    fun noBeaconFoundEndsTheSearchWithAMessage() {
        joStartsAt("Wharf Street Works")
        val finder = host.waitFor(PunchLocateBeacon::class.java)
        host.grantAsked()
        // No beacon is delivered. Waits up to 30 for the search to give up and show its message.
        assertTrue(host.waitUntil(30) { finder.findViewById<TextView>(R.id.tv_title).text.toString() == "No Beacons Found" })
        assertFalse(finder.isFinishing)
        // The message stays up until one more second passes, and then the screen finishes.
        host.advance(1)
        assertTrue(finder.isFinishing)
    }

    @Test
    fun joScansTheSitesQrCode() {
        joStartsAt("Gatehouse Retail Park")
        // The code carries the site as JSON with Id and DisplayName, and this one matches the site
        // picked.
        scan("""{"Id":"s-gate","DisplayName":"Gatehouse Retail Park"}""")
        host.waitFor(DexterActivity::class.java)
        host.grantAsked()
        host.advance(5)
        assertTrue(host.waitUntil { "You have clocked in to:\nGatehouse Retail Park" in host.texts() })
        assertEquals(listOf("QR Code", "Gatehouse Retail Park", "no gps found"),  // no location came
            listOf("method", "projectName", "gpsSource").map { lastPunch().get(it).asString })
    }

    @Test
    fun anUnreadableQrCodeShowsTheSupportMessage() {
        joStartsAt("Gatehouse Retail Park")
        // Contents that aren't such JSON make the scanner show an error dialog.
        scan("https://example.org/not-a-site")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.startsWith("There was an error scanning the QR code."))
        // Confirming the dialog leaves the flow and returns to the dashboard.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        assertTrue(host.top is Main)
    }

    @Test
    fun aRefusedPunchShowsTheProblem() {
        joStartsAt("Gatehouse Retail Park")
        scan("""{"Id":"s-depot","DisplayName":"Yard Depot"}""")  // a site that takes no clockings
        host.waitFor(DexterActivity::class.java)
        host.grantAsked()
        host.advance(5)
        host.waitFor(SubmitPunch::class.java)
        // SubmitPunch reports the server's refusal instead of a clocked-in message.
        assertTrue(host.waitUntil { host.texts().any { it.startsWith("There has been a problem with your clocking.") } })
        // The refused punch leaves no clocking for the person on the server.
        assertTrue(host.api.list("clockings").none { it.asJsonObject.get("resourceId").asString == "p-jo" })
    }
}
