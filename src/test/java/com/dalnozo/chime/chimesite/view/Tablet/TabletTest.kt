/*
 * Exercises the site-tablet screens in a landscape 1280 by 800 configuration whose display is made
 * naturally landscape, so the app takes its tablet path. scan hands a QR result to the screen
 * beneath the capture screen, rows lays out a RecyclerView so its rows exist as children, and
 * tapTile clicks a dashboard tile by name; these three are top-level, so other test files can use
 * them. The private helpers chain: signInTablet launches, opens the scanner and scans a confirmed
 * link, openPin then picks a site, and enterPin presses digits and then login. The tests cover
 * sign-in, error screens closing themselves, filtering, sign-out, PIN entry and the profile.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.Display
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.view.Punches.PunchTakeSelfie
import com.google.gson.JsonObject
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager
import java.time.LocalDate

/**
 * Hands [contents] from the capture screen at the front to the screen that asked for the scan, as
 * zxing's CaptureManager returns it; returns that screen.
 */
fun AppHost.scan(contents: String): Activity {
    // Needs the capture screen at the front and the screen that started it directly beneath, at
    // stack[stack.size - 2]; get() yields that screen.
    val capture = top!!
    val scanner = stack[stack.size - 2].get()
    // The result keys and the QR_CODE format follow zxing's Intents.Scan constants, so the
    // receiving screen reads the intent as a real scan.
    val result = Intent(Intents.Scan.ACTION).addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            .putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE")
    // The capture screen finishes first, as a real capture closes before its result arrives.
    capture.finish()
    // Passing the capture's own intent lets Robolectric match the result to the scanner's request.
    shadowOf(scanner).receiveResult(capture.intent, Activity.RESULT_OK, result)
    return scanner
}

/** The rows of a list after a layout pass. */
fun rows(list: RecyclerView): List<View> {
    // Exact 1280 by 6000 specs make the list tall enough for the short lists these tests use, so
    // five sites give five children; only rows that were laid out become children.
    list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1280, 6000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Taps the dashboard tile named [text]. */
fun AppHost.tapTile(activity: Activity, text: String) {
    // first throws when no tile has that text, which fails the test.
    rows(activity.findViewById(R.id.rv_vertical)).first { it.findViewById<TextView>(R.id.tv_tile_name).text == text }.performClick()
    settle()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class TabletTest {
    private val host = AppHost()
    /**
     * A getter, so each read goes to the app at that moment rather than to a value taken at
     * construction.
     */
    private val context get() = host.app.currentChimeMobileContext

    @Before
    fun setUp() {
        host.startServer()
        // Robolectric's screens are naturally portrait, so landscape reads as turned by 90 degrees;
        // a tablet's screen is naturally landscape: make it so, and let the app decide as at its start.
        ShadowDisplayManager.setNaturallyPortrait(Display.DEFAULT_DISPLAY, false)
        host.app.SetIsTablet()
    }

    @After
    fun tearDown() = host.stop()

    /**
     * Scans the magic link of [session]. The scanner starts the next screen and finishes from a
     * network thread: wait for both before the host runs on, or it may take the scanner's finish
     * first and bring back the screen below.
     */
    private fun scanLink(session: String) {
        // The link is the server's address, then /api/Login/MagicLink/, then the session id, for
        // example ts-confirmed.
        val scanner = host.scan("${host.api.address}/api/Login/MagicLink/$session")
        // Polls every 20 ms for at most 10 seconds; on timeout it returns anyway, and the caller's
        // next wait decides the outcome.
        val end = System.currentTimeMillis() + 10000
        while (!scanner.isFinishing && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /**
     * Defaults to the scanner button; one test opens the scanner through the QR image instead.
     */
    private fun openScanner(button: Int = R.id.qr_scanner) {
        host.waitFor(TabletIntro::class.java).findViewById<View>(button).performClick()
        host.waitFor(CaptureTabletLogin::class.java)
    }

    private fun signInTablet(): TabletSiteList {
        host.launch()
        openScanner()
        scanLink("ts-confirmed")
        return host.waitFor(TabletSiteList::class.java)
    }

    /**
     * Display names of the laid-out rows, in list order.
     */
    private fun siteNames(list: Activity) = rows(list.findViewById(R.id.rv_vertical)).map { it.findViewById<TextView>(R.id.tv_projectdisplayname).text.toString() }

    private fun openPin(site: String): TabletPin {
        val list = signInTablet()
        // Waits for the sites to load, since rows() called right after sign-in may find none, and
        // first would then throw.
        host.waitUntil { siteNames(list).isNotEmpty() }
        rows(list.findViewById(R.id.rv_vertical)).first { it.findViewById<TextView>(R.id.tv_projectdisplayname).text == site }.performClick()
        return host.waitFor(TabletPin::class.java)
    }

    private fun enterPin(pin: String) {
        val buttons = listOf(R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine)
        // it - '0' gives the digit's index, so '7' - '0' = 7 picks btn_seven; the top screen is
        // read again on each press.
        pin.forEach { host.top!!.findViewById<View>(buttons[it - '0']).performClick() }
        host.top!!.findViewById<View>(R.id.btn_pin_login).performClick()
    }

    @Test
    fun scanningAMagicLinkSignsTheTabletIn() {
        host.launch()
        openScanner()
        // The capture screen's prompt is checked before scanning.
        assertTrue(host.texts().contains("Please scan the QR on your Chime Mobile App"))
        scanLink("ts-confirmed")
        host.waitFor(TabletSiteList::class.java)
        assertTrue(context.IsTabletLogin())
        assertEquals("Alex Turner", context.userData.name)
    }

    @Test
    fun aLinkNobodyConfirmedOpensLoginErrorWhichLeadsBackToTheScanAndClosesItself() {
        host.launch()
        openScanner(R.id.qr_code_img)
        // Scanned twice: the first scan shows that back leads to the capture screen, and the
        // second leaves the error screen to close by itself after advancing 5.
        scanLink("ts-unconfirmed")
        host.waitFor(TabletLoginError::class.java).findViewById<View>(R.id.back_to_QR_scan).performClick()
        host.waitFor(CaptureTabletLogin::class.java)
        scanLink("ts-unconfirmed")
        host.waitFor(TabletLoginError::class.java)
        assertFalse(context.IsTabletLogin())
        host.advance(5)
        host.waitFor(TabletIntro::class.java)
    }

    @Test
    fun aCodeThatIsNoAddressOrLeadsToAWebPageOpensLoginError() {
        // Makes /poster answer with an HTML page, so the test tries a link that resolves to a web
        // page instead of a session.
        host.alterAnswers { if (it.endsWith("/poster")) setResponseCode(200).setBody("<html><body>Welcome to site</body></html>") }
        host.launch()
        openScanner()
        // Text that is no address gets the error screen.
        host.scan("hello")
        host.waitFor(TabletLoginError::class.java).findViewById<View>(R.id.back_to_QR_scan).performClick()
        host.waitFor(CaptureTabletLogin::class.java)
        scanLink("poster")
        host.waitFor(TabletLoginError::class.java)
        assertFalse(context.IsTabletLogin())
    }

    @Test
    fun anOfflineTabletShowsTheOfflineErrorWhichGoesBackAndClosesItself() {
        val connectivity = host.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // There is no active network before launch, so the start lands on the offline error.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        host.launch()
        host.waitFor(TabletOfflineError::class.java).findViewById<View>(R.id.back_to_tablet_login).performClick()
        host.waitFor(TabletIntro::class.java)
        // Started again directly to check that it closes by itself after advancing 20, without the
        // back button.
        host.start(Intent(host.app, TabletOfflineError::class.java))
        host.advance(20)
        host.waitFor(TabletIntro::class.java)
    }

    @Test
    fun siteListShowsLiveSitesFiltersThemAndOpensThePin() {
        val list = signInTablet()
        // All five live sites, in this order.
        assertTrue(host.waitUntil { siteNames(list) == listOf("Mill Lane Flats", "Quayside Offices", "Wharf Street Works", "Gatehouse Retail Park", "Yard Depot") })
        // Uppercase QUAY still matches, so the filter ignores case and leaves one row.
        list.findViewById<EditText>(R.id.et_search).setText("QUAY")
        host.settle()
        assertEquals(listOf("Quayside Offices"), siteNames(list))
        rows(list.findViewById(R.id.rv_vertical))[0].performClick()
        host.waitFor(TabletPin::class.java)
        assertTrue(host.texts().contains("Site: Quayside Offices"))
    }

    @Test
    fun theSettingsCogSignsTheTabletOut() {
        signInTablet().findViewById<View>(R.id.settings_cog_logout).performClick()
        // The cog opens a dialog whose logout holder does the sign-out.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.logout_holder).performClick()
        host.waitFor(TabletIntro::class.java)
        assertFalse(context.IsTabletLogin())
    }

    @Test
    fun thePinKeypadLogsTheWorkerInAndTheCountOnSiteIsRefreshed() {
        val pin = openPin("Mill Lane Flats")
        val count = pin.findViewById<TextView>(R.id.tv_worker_amount)
        // No one is clocked in at first.
        assertTrue(host.waitUntil { count.text == "0" })
        // A clocking for today at 08:00 on this site goes straight into the server's store;
        // advancing 60 lets the screen's refresh raise the count to 1.
        host.api.list("clockings").add(JsonObject().apply {
            addProperty("resourceId", "p-jo"); addProperty("projectId", "s-mill"); addProperty("clockIn", "${LocalDate.now()}T08:00:00")
        })
        host.advance(60)
        assertTrue(host.waitUntil { count.text == "1" })
        val typed = pin.findViewById<TextView>(R.id.et_pincode)
        // Two taps type 19, and clear empties it, which shows that the keys append and reset.
        pin.findViewById<View>(R.id.btn_one).performClick(); pin.findViewById<View>(R.id.btn_nine).performClick()
        assertEquals("19", typed.text.toString())
        pin.findViewById<View>(R.id.btn_clear).performClick()
        assertEquals("", typed.text.toString())
        // 2468 is a known PIN, so the profile opens.
        enterPin("2468")
        host.waitFor(TabletProfileDash::class.java)
        assertTrue(host.waitUntil { host.texts().contains("Sam Patel") })
        // After 20 the profile closes back to the PIN screen with the field emptied.
        host.advance(20)
        host.waitFor(TabletPin::class.java)
        assertEquals("", typed.text.toString())
    }

    @Test
    fun anUnknownPinOpensPinErrorWhichLeadsBackToSitesAndClosesItself() {
        openPin("Mill Lane Flats")
        // The first error is left to close itself after 5; the second is left through its back
        // button, which goes to the site list.
        enterPin("9999")
        host.waitFor(TabletPinError::class.java)
        host.advance(5)
        host.waitFor(TabletPin::class.java)
        enterPin("9999")
        host.waitFor(TabletPinError::class.java).findViewById<View>(R.id.back_to_select_site).performClick()
        host.waitFor(TabletSiteList::class.java)
    }

    @Test
    fun theProfileShowsTheWorkerAndItsTileStartsTheirPunch() {
        openPin("Mill Lane Flats")
        enterPin("2468")
        val dash = host.waitFor(TabletProfileDash::class.java)
        assertTrue(host.waitUntil { host.texts().containsAll(listOf("Sam Patel", "Clocked in to: Mill Lane Flats")) })
        assertTrue(dash.findViewById<android.widget.ImageView>(R.id.iv_profileimage).drawable is android.graphics.drawable.BitmapDrawable)
        rows(dash.findViewById(R.id.rv_vertical)).single { it.findViewById<TextView>(R.id.tv_tile_name).text == "Stop At Site" }.performClick()
        // peek reads the started screen without taking it off the queue.
        val punchFlow = shadowOf(host.app).peekNextStartedActivity()
        assertEquals(PunchTakeSelfie::class.java.name, punchFlow.component!!.className)
        val punch = punchFlow.getSerializableExtra("punch") as Punch
        // The punch carries the worker, the site and the sitetablet method.
        assertEquals(listOf("p-sam", "s-mill", "sitetablet"), listOf(punch.resourceId, punch.projectId, punch.method))
    }

    @Test
    fun offlineSyncOpensTheOfflineClockingList() {
        // Started directly, with no tablet sign-in first.
        host.start(Intent(host.app, TabletOfflineSync::class.java))
        assertTrue(host.texts().contains("Offline Data and Totals Overview"))
        // The amber entry opens the offline clocking list.
        host.top!!.findViewById<View>(R.id.offline_amber).performClick()
        val clockings = host.waitFor(TabletOfflineClocking::class.java)
        assertTrue(host.texts().containsAll(listOf("Staff Offline Clocking List", "Log out")))
        assertEquals("Press here to search...", clockings.findViewById<EditText>(R.id.et_search).hint)
    }
}
