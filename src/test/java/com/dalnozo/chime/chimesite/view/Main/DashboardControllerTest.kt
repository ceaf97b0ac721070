/*
 * Robolectric tests that build a DashboardController directly on the app's current context, with
 * chosen permission flags and a bare activity. They check which tiles getSortedDashboardItems
 * returns and in what order. The first test checks which choices a tile offers under a given set
 * of permissions. The second checks how an order saved in SharedPreferences is merged with the
 * permitted tiles.
 */
package com.dalnozo.chime.chimesite.view.Main

import android.app.Activity
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.Permissions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DashboardControllerTest {
    private val app = RuntimeEnvironment.getApplication() as ChimeAndroidApplication

    private fun controller(vararg flags: String): DashboardController {
        // Replaces the context's permissions with exactly the given flags before the controller
        // reads them.
        app.currentChimeMobileContext.permissions = Permissions().apply { flags.forEach { SetPermision(it) } }
        return DashboardController(app, Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    @Test
    fun tileOfSeveralPermissionsShowsForAnyOfThemWithOnlyThePermittedChoices() {
        val tiles = controller("logDelivery", "assignForm").getSortedDashboardItems(app.currentChimeMobileContext.contact, null)
        // Only the two tiles tied to these flags appear; Buying offers only Log Delivery.
        assertEquals(listOf("Buying", "Forms"), tiles.map { it.tileText })
        assertEquals(listOf("Log Delivery"), tiles[0].intentList!!.map { it.displayName })
        assertEquals(listOf("Outstanding", "Completed", "New", "Assign"), tiles[1].intentList!!.map { it.displayName })
    }

    @Test
    fun savedOrderComesFirstThenTheOtherPermittedTilesInBuildOrder() {
        // The saved order names Sites, which none of the granted flags permits, so the expected
        // result drops it: Add Accident and Timesheets keep their saved order and the unsaved
        // permitted Forms tile follows.
        app.getSharedPreferences("MyPreferences", 0).edit().putString("dashboardListOrder", """["Add Accident","Sites","Timesheets"]""").apply()
        val tiles = controller("timesheets", "forms", "accidents").getSortedDashboardItems(app.currentChimeMobileContext.contact, null)
        assertEquals(listOf("Add Accident", "Timesheets", "Forms"), tiles.map { it.tileText })
    }
}
