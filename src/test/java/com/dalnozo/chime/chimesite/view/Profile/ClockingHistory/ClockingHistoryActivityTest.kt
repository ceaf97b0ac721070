/*
 * Checks the clocking history screen against the test server's clockings. One test seeds them and
 * opens the screen from the own details dashboard; the other holds the server's answer until the
 * screen has drawn, to check that late data still shows.
 */
package com.dalnozo.chime.chimesite.view.Profile.ClockingHistory

import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.view.Profile.answerAfterDrawing
import com.dalnozo.chime.chimesite.view.Profile.openOwnDetails
import com.dalnozo.chime.chimesite.view.Profile.rows
import com.dalnozo.chime.chimesite.view.Profile.tapTile
import com.dalnozo.chime.chimesite.view.Profile.texts
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClockingHistoryActivityTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    @Test
    fun showsThePastDaysWithSiteTimesAndTotalAndTheOpenDayWithoutOut() {
        JsonParser.parseString("""[
            {"id": "c-a1", "resourceId": "p-alex", "projectId": "s-quay", "clockIn": "2026-12-14T07:30:00", "clockOut": "2026-12-14T12:00:00"},
            {"id": "c-a2", "resourceId": "p-alex", "projectId": "s-quay", "clockIn": "2026-12-14T12:30:00", "clockOut": "2026-12-14T16:00:00"},
            {"id": "c-a3", "resourceId": "p-alex", "projectId": "s-mill", "clockIn": "2026-12-15T08:00:00", "clockOut": null}]""")
                .asJsonArray.forEach(host.api.list("clockings")::add)
        host.openOwnDetails()
        host.tapTile("Clocking History")
        val days = host.rows(2, host.waitFor(ClockingHistoryActivity::class.java))
        // Days come newest first, and the open day's row is checked only for site and in time, as
        // it has no out time.
        assertEquals(listOf("Mill Lane Flats", "15/12 @ 08:00am"), days[0].texts().take(2))
        // The closed day shows its first in, its last out and a total of 4:30 plus 3:30, which is
        // 8:00, so the half-hour gap between the clockings is not counted.
        assertEquals(listOf("Quayside Offices", "14/12 @ 07:30am", "14/12 @ 04:00pm", "8:00"), days[1].texts())
    }

    @Test
    fun daysThatArriveAfterTheScreenIsDrawnAreShown() {
        host.openOwnDetails("07700900002", "2222")
        val screen = host.answerAfterDrawing("PastTimesheetDays") {
            // The screen is started directly with the signed-in contact as its extra, skipping the
            // dashboard.
            host.start(android.content.Intent(host.app, ClockingHistoryActivity::class.java).putExtra("contact", host.app.currentChimeMobileContext.contact))
        }
        assertEquals("Mill Lane Flats", host.rows(1, screen)[0].texts().first())
    }
}
