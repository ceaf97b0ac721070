/*
 * Builds display labels for a seven-day timesheet week from a start timestamp, and formats time
 * intervals. Each week method parses the start with the pattern yyyy-MM-dd'T'HH:mm:ss. It then
 * steps forward one calendar day at a time through addDays to fill a seven-entry array. Two
 * methods push that array to the view, and getWeekInitials returns it.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimesheetDateController {

    fun getWeekDays(startOfWeek : String, view: TimesheetContract.View)
    {
        val weekArray : Array<String> = arrayOf("","","","","","","")
        val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
        val f2 = SimpleDateFormat("EE", Locale.UK)
        val date = f.parse(startOfWeek)
        weekArray[0] = f2.format(date).toString().substring(0,3)

        for ( x in 1 until weekArray.size)
            weekArray[x] = f2.format(addDays(date,x)).toString().substring(0, 3)
        view.setDaysOfWeek(weekArray)
    }

    fun setDateOrder(weekStart: String, view : TimesheetContract.View) {

        val weekArray : Array<String> = arrayOf("","","","","","","")
        val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
        val f2 = SimpleDateFormat("dd", Locale.UK)
        val date = f.parse(weekStart)
        // A week starting on the 1st gives 1st, 2nd, 3rd, 4th and so on. The two-digit day text is
        // parsed back to an Int to pick its suffix.
        weekArray[0] = f2.format(date) + getDayOfMonthSuffix(f2.format(date).toInt())
        for ( x in 1 until weekArray.size)
            weekArray[x] = f2.format(addDays(date,x)) +  getDayOfMonthSuffix(f2.format(addDays(date,x)).toInt())

        view.setDateOrder(weekArray)
    }

    fun getWeekInitials( weekStart: String): Array<String> {
        val weekArray : Array<String> = arrayOf("","","","","","","")
        val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
        val f2 = SimpleDateFormat("EE", Locale.UK)
        val date = f.parse(weekStart)
        weekArray[0] = getDateInitials(f2.format(date).toString())
        for ( x in 1 until weekArray.size)
            weekArray[x] = getDateInitials( f2.format(addDays(date,x)).toString())

        return weekArray
    }

    // Days starting with S or T get two letters so they stay distinguishable
    private fun getDateInitials(date : String) : String {

        return if(date.substring(0,1).equals("S", true) || date.substring(0,1).equals("T", true))
            date.substring(0,2)
        else date.substring(0,1)
    }
    private fun getDayOfMonthSuffix(n: Int): String {
    var suffix = ""
    // 11, 12 and 13 are checked first so that 12 becomes 12th rather than 12nd.
    if (n in 11..13) {
        suffix = "th"
    } else {
         suffix = when (n % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }
        return suffix
    }
    private fun addDays(date: Date?, i: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date!!
        // Calendar.add rolls over months and years, so the 31st plus one day becomes the 1st.
        cal.add(Calendar.DATE, i)
        return cal.time
    }

    fun formatTimeInterval(time: String) : String{

        // Expects a two-digit hour, a colon, then two-digit minutes. "08:30:00" gives "8h 30m",
        // and "12:05" gives "12h 05m".
        val hours = if ( time.substring(0,1) == "0" ) time.substring(1,2) else time.substring(0,2)
        val minutes = time.substring(3,5)
        return "${hours}h ${minutes}m"
    }
}
