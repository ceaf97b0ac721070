/*
 * Checks TimesheetDateController's label formatting without any screen. A java.lang.reflect.Proxy
 * stands in for TimesheetContract.View and records, by method name, the string array each view
 * method receives, and the assertions read those records.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.lang.reflect.Proxy
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimesheetDateControllerTest {
    private val controller = TimesheetDateController()
    /** What the controller hands the screen, by method name. */
    private val shown = HashMap<String, List<String>>()
    /**
     * Each call on the proxy stores its first argument as a list under the method's name, so a
     * later call to the same method replaces the earlier one; the handler returns null.
     */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TimesheetContract.View::class.java)) { _, method, args ->
        @Suppress("UNCHECKED_CAST")
        shown[method.name] = (args[0] as Array<String>).toList(); null
    } as TimesheetContract.View

    @Test
    fun weekLabelsTakeTheRightSuffixesAndRunIntoTheNextMonth() {
        controller.setDateOrder("2026-12-19T00:00:00", view)
        // From 19 December the seven labels run day by day with English ordinal suffixes, such as
        // 21st, 22nd and 23rd.
        assertEquals(listOf("19th", "20th", "21st", "22nd", "23rd", "24th", "25th"), shown["setDateOrder"])
        controller.setDateOrder("2026-12-26T00:00:00", view)
        // From 26 December the week crosses into January, where the day restarts at 1 and is
        // padded to "01st".
        assertEquals(listOf("26th", "27th", "28th", "29th", "30th", "31st", "01st"), shown["setDateOrder"])
        controller.setDateOrder("2026-12-11T00:00:00", view)
        assertEquals(listOf("11th", "12th", "13th", "14th", "15th", "16th", "17th"), shown["setDateOrder"])
        controller.getWeekDays("2026-12-26T00:00:00", view)
        // 26 December 2026 is a Saturday, so the day names start on Sat.
        assertEquals(listOf("Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri"), shown["setDaysOfWeek"])
        // getWeekInitials returns its array directly instead of passing it to the view.
        assertEquals(listOf("Sa", "Su", "M", "Tu", "W", "Th", "F"), controller.getWeekInitials("2026-12-26T00:00:00").toList())
    }

    @Test
    fun spinnerTimesReadAsHoursAndMinutes() {
        // An "HH:mm:ss" value becomes "Hh MMm": the hours lose their leading zero, the minutes
        // keep two digits and the seconds are dropped.
        assertEquals("7h 30m", controller.formatTimeInterval("07:30:00"))
        assertEquals("0h 15m", controller.formatTimeInterval("00:15:00"))
        assertEquals("16h 00m", controller.formatTimeInterval("16:00:00"))
    }
}
