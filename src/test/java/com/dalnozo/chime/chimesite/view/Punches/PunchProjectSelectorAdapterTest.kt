/*
 * Checks which screen PunchProjectSelectorAdapter sends a picked site to, and which method the
 * punch it builds carries. It covers combinations of the site's clocking flags and the person's
 * super user and selfie settings. One adapter, over an empty list and a plain activity, serves
 * every case. next sets both permissions on the app's shared context before each call, so no case
 * depends on the one before it.
 */
package com.dalnozo.chime.chimesite.view.Punches

import android.app.Activity
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PunchProjectSelectorAdapterTest {
    private val app = RuntimeEnvironment.getApplication() as ChimeAndroidApplication
    private val adapter = PunchProjectSelectorAdapter(app, Robolectric.buildActivity(Activity::class.java).setup().get(),
        ArrayList(), User().apply { id = "p-1" }, null, null)

    private fun site(list: Boolean = false, geofence: Boolean = false, beacon: Boolean = false, qr: Boolean = false) = Project().apply {
        id = "s-1"; isListSelectionClockingInOutEnabled = list; isAllowOnlyInsideGeoFenceEnabled = geofence
        isBeaconClockingInOutEnabled = beacon; isQrCodeClockingInOutEnabled = qr
    }

    /** The screen the punch goes to next and the method it carries. */
    private fun next(site: Project, superUser: Boolean = false, selfie: Boolean = false): Pair<String, String> {
        app.currentChimeMobileContext.permissions.isSuperUser = superUser
        app.currentChimeMobileContext.permissions.requireSelfie = selfie
        val intent = adapter.getNextPunchProcess(site)
        return intent.component!!.className.substringAfterLast('.') to (intent.getSerializableExtra("punch") as Punch).method
    }

    @Test
    fun nextStepFollowsTheSitesAndPersonsSettings() {
        // For an ordinary user a geofence wins over list selection, and the method names the
        // geofence.
        assertEquals("PunchInsideGeofence" to "Inside GeoFence", next(site(list = true, geofence = true)))
        assertEquals("PunchGetLocation" to "List Selection", next(site(list = true)))
        // requireSelfie puts PunchTakeSelfie first, and the method stays List Selection.
        assertEquals("PunchTakeSelfie" to "List Selection", next(site(list = true), selfie = true))
        // a super user picks from the list anywhere, and inside no geofence
        assertEquals("PunchGetLocation" to "List Selection", next(site(list = true, geofence = true), superUser = true))
        // A super user gets List Selection even on a site that offers only beacons.
        assertEquals("PunchTakeSelfie" to "List Selection", next(site(beacon = true), superUser = true, selfie = true))
        // without list selection a beacon comes before a QR code
        assertEquals("PunchLocateBeacon" to "Beacon Clocking", next(site(beacon = true, qr = true, geofence = true)))
        assertEquals("PunchScanQrCode" to "QR Code", next(site(qr = true)))
        // A site with every clocking flag off has no next step, and the call throws.
        assertThrows(Exception::class.java) { next(site()) }
    }
}
