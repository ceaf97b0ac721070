/*
 * Shows each project's approvals for one timesheet week as a RecyclerView row that sets two
 * consecutive approval entries side by side, with per-day times, approval ticks and time spinners.
 * onBindViewHolder takes the project at the row position, fills the shared seven-entry weekArray
 * of day initials from the week start, then calls updateUI, which picks the pair to show, sets
 * labels and button states, and rebuilds the spinners. Each project's approvalPosition is the
 * paging state: swipes and the previous/next layouts move it by one and redraw, while Authorise
 * advances it and posts the spinner selections through the repository. Because approvalPosition is
 * stored on the model object, a row keeps its page when its view is recycled and bound again.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.ITimesheetRepository
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Approvals
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.ProjectApprovals
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel

import java.sql.Time
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONException

/**
 * Holds the week model whose projectApprovals list supplies one row per entry, and the repository
 * that approvalPost sends edited approvals to.
 */
class TimesheetWeekActivityAdapter (private val chimeAndroidApplication: ChimeAndroidApplication,
                                    private val context: Context , private val currentInfoPage: Int, private val timesheetWeek: TimesheetWeekModel, private val timesheetRepository: ITimesheetRepository
) : RecyclerView.Adapter<TimesheetWeekActivityAdapter.ViewHolder>() {

    /**
     * Day-initial labels for the seven header columns, index 0 being the week's first day. The
     * array is shared by every row and is rewritten on each bind, so it always reflects the
     * current timesheetWeek.startOfWeek.
     */
    private val weekArray : Array<String?> = arrayOfNulls(7)

    /**
     * Inflates item_timesheet without attaching it, which RecyclerView requires because it
     * attaches the view itself; the ViewHolder then looks up every child view once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_timesheet, parent, false)

        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor", "ClickableViewAccessibility")
    public override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listeners below capture this object and change its approvalPosition directly. They
        // are set again on every bind, so a recycled holder only ever acts on the project it is
        // currently showing.
        var projectApproval : ProjectApprovals = timesheetWeek.projectApprovals.get(position)

        holder.jobNameText.setTextColor(chimeAndroidApplication.currentChimeMobileContext.BlackColour())
        holder.jobNameText.text = projectApproval.projectName

        // The !! throws a NullPointerException when the week has no start, and the bind stops
        // there.
        val weekStart : String = timesheetWeek.startOfWeek!!

        // Must run before updateUI, which copies weekArray into the day headers.
        setWeekOrder(weekStart)
        updateUI(holder, projectApproval)

        holder.authButton.setOnClickListener{
            // The decision rests on nextApproval's flag, and a refused tap shows a short "Access
            // Denied" toast instead of posting anything.
            if(projectApproval.nextApproval.isApprovable) {
                var pos = holder.adapterPosition

                try {
                    // The position is advanced before the post, so if approvalPost throws a
                    // JSONException the page has still moved on; the exception is only printed. No
                    // redraw follows here.
                    projectApproval.approvalPosition++
                    approvalPost(projectApproval, holder)
                    Log.d("ApprovalPos", (projectApproval.approvalPosition + 1).toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else
            {
                Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show()
                Log.d("ApprovalPos", (projectApproval.approvalPosition + 1).toString())
            }
        }

        // Swipes page through the same approvals as the previous/next layouts: a right swipe steps
        // back and a left swipe steps forward, each followed by a full redraw.
        holder.itemView.setOnTouchListener(object : OnSwipeTouchListener(context)
        {
            override fun onSwipeRight() {
                // Position 0 is the first pair, so a right swipe there does nothing.
                if(projectApproval.approvalPosition > 0)
                {
                    projectApproval.approvalPosition--
                    updateUI(holder, projectApproval)
                    Log.d("ApprovalPos", projectApproval.approvalPosition.toString())
                }
            }

            // Advances the shown pair by one, the same move as tapping the next layout.
            override fun onSwipeLeft() {
                // Paging stops when approvalPosition + 2 equals the list size, because each page
                // shows the pair at positions n and n + 1. A position already at or past that
                // point does not advance.
                if (projectApproval.approvalPosition + 2 < projectApproval.approvals!!.size)
                {
                    var oldPosition: Int = holder.adapterPosition
                    var newPosition: Int = holder.oldPosition

                    projectApproval.approvalPosition++
                    updateUI(holder, projectApproval)
                    Log.d("ApprovalPos", projectApproval.approvalPosition.toString())
                }
            }
        })

        // Steps back one pair unless already at the first one, then redraws the row.
        holder.previousProjectLayout.setOnClickListener {
            if (projectApproval.approvalPosition > 0) {
                projectApproval.approvalPosition--
                updateUI(holder, projectApproval)
                Log.d("ApprovalPos", projectApproval.approvalPosition.toString())
            }
        }
        // Same bound as the left swipe: with 4 approvals the position can rise to 2 at most, the
        // last pair (2, 3).
        holder.nextProjectLayout.setOnClickListener{
            if (projectApproval.approvalPosition + 2 < projectApproval.approvals!!.size) {

                var oldPosition = holder.adapterPosition
                var newPosition = holder.oldPosition

                projectApproval.approvalPosition++
                updateUI(holder, projectApproval )
                Log.d("ApprovalPos", projectApproval.approvalPosition.toString())
            }
      }
    }

    /**
     * One row per project in the week, in list order.
     */
    override fun getItemCount(): Int {
        return timesheetWeek.projectApprovals.size
    }


    /**
     * Redraws the whole row from the current page: hour types, Authorise state, page buttons, role
     * headers, day ticks, left-column times, spinner enabling, spinner contents and day headers.
     * It reads weekArray, so setWeekOrder must have filled it first.
     */
    fun updateUI( holder: ViewHolder,projectApprovals: ProjectApprovals )
    {
        // The left column shows the approval at approvalPosition and the right column the one after
        // it; a position moved past the last pair by Authorise shows the last pair. The list must
        // hold at least two entries, or get() throws.
        val page = projectApprovals.approvalPosition.coerceAtMost(projectApprovals.approvals!!.size - 2)
        // Example: with 4 approvals and approvalPosition 3 (Authorise can push it there), page is
        // 2, so the left column is approvals[2] and the right is approvals[3].
        var chimeApproval: Approvals = projectApprovals.approvals!!.get(page)
        var editApproval: Approvals = projectApprovals.approvals!!.get(page + 1)

        Log.d("Hour Type One:", chimeApproval.hourType)
        Log.d("Hour Type Two:", editApproval.hourType)

        // Only "Standard", "Overtime" and "Night" are matched; any other hourType leaves whatever
        // text and image the recycled view last showed.
        when(chimeApproval.hourType)
        {
            "Standard" -> {
                holder.chimeTimeTypeText.text = "Standard"
                holder.chimeTimeTypeImage.setImageResource(R.drawable.standardtime)
            }
            "Overtime" -> {holder.chimeTimeTypeText.text = "Overtime"
                holder.chimeTimeTypeImage.setImageResource(R.drawable.overtime)}
            "Night" ->    {holder.chimeTimeTypeText.text = "Night"
                holder.chimeTimeTypeImage.setImageResource(R.drawable.nighttime)}

        }

        when(editApproval.hourType)
        {
            "Standard" -> {
                holder.editTypeText.text = "Standard"
                holder.editTypeImage.setImageResource(R.drawable.standardtime)
            }
            "Overtime" -> {
                holder.editTypeText.text = "Overtime"
                holder.editTypeImage.setImageResource(R.drawable.overtime)
            }
            "Night" ->    {
                holder.editTypeText.text = "Night"
                holder.editTypeImage.setImageResource(R.drawable.nighttime)
            }
        }

        // An approvable right-hand entry gets the primary colour at full opacity; otherwise the
        // button turns grey at 0.1 alpha but keeps its click listener, whose own check decides the
        // outcome.
        if(editApproval.isApprovable) {
            holder.authButton.setBackgroundColor(chimeAndroidApplication.currentChimeMobileContext.PrimaryColour())
            holder.authButton.alpha = 1F
        }
        else {
            holder.authButton.setBackgroundColor(Color.parseColor("#77797c"))
            holder.authButton.alpha = 0.1F
        }

        // INVISIBLE rather than GONE, so the arrow keeps its space and the layout does not shift
        // between pages.
        if (editApproval.isApprovable) {
            holder.dropDown.visibility = View.VISIBLE
        }
        else {
            holder.dropDown.visibility = View.INVISIBLE
        }

        // Passes the clamped page, not approvalPosition, so the page buttons match the pair
        // actually shown.
        pageChangeButtons(projectApprovals.approvals!! , page , holder )

        holder.chimeTimeHeader.text = chimeApproval.role
        holder.editHeader.text = editApproval.role

        // Only an explicit false shows a dash; any other value shows a tick. day1 to day7 map to
        // the Sat, Sun, Mon, Tue, Wed, Thu and Fri views in that order.
        if (editApproval.day1IsApproved == false) {
            holder.satStatus.text = "-"
        } else {
            holder.satStatus.text = "✅"
        }

        if (editApproval.day2IsApproved == false) {
            holder.sunStatus.text = "-"
        } else {
            holder.sunStatus.text = "✅"
        }

        if (editApproval.day3IsApproved == false) {
            holder.monStatus.text = "-"
        } else {
            holder.monStatus.text = "✅"
        }

        if (editApproval.day4IsApproved == false) {
            holder.tueStatus.text = "-"
        } else {
            holder.tueStatus.text = "✅"
        }

        if (editApproval.day5IsApproved == false) {
            holder.wedStatus.text = "-"
        } else {
            holder.wedStatus.text = "✅"
        }

        if (editApproval.day6IsApproved == false) {
            holder.thuStatus.text = "-"
        } else {
            holder.thuStatus.text = "✅"
        }

        if (editApproval.day7IsApproved == false) {
            holder.friStatus.text = "-"
        } else {
            holder.friStatus.text = "✅"
        }

        // The left column shows the first entry's stored day times as text, unformatted, using the
        // same day1 = Sat to day7 = Fri mapping.
        holder.chimeTimeSat.text = chimeApproval.day1Time
        holder.chimeTimeSun.text = chimeApproval.day2Time
        holder.chimeTimeMon.text = chimeApproval.day3Time
        holder.chimeTimeTue.text = chimeApproval.day4Time
        holder.chimeTimeWed.text = chimeApproval.day5Time
        holder.chimeTimeThu.text = chimeApproval.day6Time
        holder.chimeTimeFri.text = chimeApproval.day7Time

        // A day's spinner is enabled only when the right-hand entry allows editing that day and
        // the application's permissions allow timesheet edits; either one false disables it.
        if (editApproval.day1IsEditable && chimeAndroidApplication.currentChimeMobileContext.permissions.timesheetEditable) {
            holder.satSpinner.isEnabled = true
        } else {
            holder.satSpinner.isEnabled = false
        }

        if (editApproval.day2IsEditable && chimeAndroidApplication.currentChimeMobileContext.permissions.timesheetEditable) {
            holder.sunSpinner.isEnabled = true
        } else {
            holder.sunSpinner.isEnabled = false
        }

        if (editApproval.day3IsEditable && chimeAndroidApplication.currentChimeMobileContext.permissions.timesheetEditable) {
            holder.monSpinner.isEnabled = true
        } else {
            holder.monSpinner.isEnabled = false
        }

        if (editApproval.day4IsEditable && chimeAndroidApplication.currentChimeMobileContext.permissions.timesheetEditable) {
            holder.tueSpinner.isEnabled = true
        } else {
            holder.tueSpinner.isEnabled = false
        }

        if (editApproval.day5IsEditable && chimeAndroidApplication.currentChimeMobileContext.permissions.timesheetEditable) {
            holder.wedSpinner.isEnabled = true
        } else {
            holder.wedSpinner.isEnabled = false
        }

        if (editApproval.day6IsEditable && chimeAndroidApplication.currentChimeMobileContext.permissions.timesheetEditable) {
            holder.thuSpinner.isEnabled = true
        } else {
            holder.thuSpinner.isEnabled = false
        }

        if (editApproval.day7IsEditable && chimeAndroidApplication.currentChimeMobileContext.permissions.timesheetEditable) {
            holder.friSpinner.isEnabled = true
        } else {
            holder.friSpinner.isEnabled = false
        }

        // New adapters are set on every redraw, and setting a Spinner adapter selects its first
        // entry, so any choice not yet posted is lost.
        setSpinnerIntervals(holder, projectApprovals)

        // Index 0 is the first day after the parsed week start, so these headers follow the actual
        // start date whatever the view names say.
        holder.satHeader.text=weekArray[0]
        holder.sunHeader.text=weekArray[1]
        holder.monHeader.text=weekArray[2]
        holder.tueHeader.text=weekArray[3]
        holder.wedHeader.text=weekArray[4]
        holder.thuHeader.text=weekArray[5]
        holder.friHeader.text=weekArray[6]
    }

    /**
     * Here currentInfoPage is the clamped page passed by updateUI and hides the constructor
     * property of the same name. Example with 4 approvals: page 0 shows only next, page 1 shows
     * both, page 2 shows only previous. With exactly 2 approvals, page 0 fails the both-visible
     * test and matches the last-pair branch first, so only previous shows.
     */
    fun pageChangeButtons(approvals: List<Approvals>, currentInfoPage: Int, holder: TimesheetWeekActivityAdapter.ViewHolder)
    {
        // A single entry hides both; updateUI has already thrown on get(-1) by then.
        if (approvals.size == 1)
        {
            holder.previousProjectLayout.visibility = View.INVISIBLE
            holder.nextProjectLayout.visibility = View.INVISIBLE
        }
        //Active Next Page Active Previous
        else if (approvals.size > 1 && (currentInfoPage + 2 != approvals.size) && (currentInfoPage != 0))
        {
            holder.nextProjectLayout.visibility = View.VISIBLE
            holder.previousProjectLayout.visibility = View.VISIBLE
        }
        //Inactive Next Page Active Previous
        else if (approvals.size > 1 && (currentInfoPage + 2 == approvals.size))
        {
            holder.nextProjectLayout.visibility = View.INVISIBLE
            holder.previousProjectLayout.visibility = View.VISIBLE
        }
        //Active Next Page Inactive Previous
        else if (approvals.size > 1 && (currentInfoPage == 0))
        {
            holder.nextProjectLayout.visibility = View.VISIBLE
            holder.previousProjectLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Fills each day's spinner with that day's current value from nextApproval followed by
     * formatted time slots from 00:00 up to 16:00, stepped by
     * nextApproval.roundDownToNearestMinute minutes.
     */
    fun setSpinnerIntervals(holder: ViewHolder, projectApprovals: ProjectApprovals)
    {
        // 25 is only the starting capacity; the slot count depends on the step.
        var timeSlots : ArrayList<Time> = ArrayList(25)
        var sunIntervals: ArrayList<String> = ArrayList<String>()
        var monIntervals: ArrayList<String> = ArrayList<String>()
        var tueIntervals: ArrayList<String> = ArrayList<String>()
        var wedIntervals: ArrayList<String> = ArrayList<String>()
        var thuIntervals: ArrayList<String> = ArrayList<String>()
        var friIntervals: ArrayList<String> = ArrayList<String>()
        var satIntervals: ArrayList<String> = ArrayList<String>()

        sunIntervals.clear()
        monIntervals.clear()
        tueIntervals.clear()
        wedIntervals.clear()
        thuIntervals.clear()
        friIntervals.clear()
        satIntervals.clear()

        // Index 0 of each list is the day's stored time as it comes from the model, not run
        // through intervalFormatted, so a freshly built spinner opens on the existing value.
        satIntervals.add(projectApprovals.nextApproval.day1Time)
        sunIntervals.add(projectApprovals.nextApproval.day2Time)
        monIntervals.add(projectApprovals.nextApproval.day3Time)
        tueIntervals.add(projectApprovals.nextApproval.day4Time)
        wedIntervals.add(projectApprovals.nextApproval.day5Time)
        thuIntervals.add(projectApprovals.nextApproval.day6Time)
        friIntervals.add(projectApprovals.nextApproval.day7Time)


        //Start and end of the selectable time range (00:00 - 16:00)
        val start: Time = Time(0, 0, 0)
        val end: Time = Time(16, 0 ,0)

        // 00:00 is added before the loop, so the first slot is always the start of the range.
        timeSlots.add(start)

        // The calendar begins at the start Time's instant and each pass adds minutes to it, so
        // slot times come from plain minute arithmetic.
        val calendar: Calendar = Calendar.getInstance() //get the calendar

        calendar.time = start //set the first time

        // The step is added before the end check, so the last slot can pass 16:00. With a
        // 15-minute step the slots are 00:00 to 16:00, 65 in all; with 25 minutes the last two are
        // 15:50 and 16:15.
        while(calendar.time.before(end)){
           // A step of 0 falls back to 1 minute, giving 961 slots from 00:00 to 16:00.
           if(projectApprovals.nextApproval.roundDownToNearestMinute != 0)
           {
               projectApprovals.nextApproval.roundDownToNearestMinute.also{
                   calendar.add(Calendar.MINUTE, projectApprovals.nextApproval.roundDownToNearestMinute)
               }
           }
            else {
               calendar.add(Calendar.MINUTE, 1)
            }

            // Wraps the new instant in a Time so its toString gives the "hh:mm:ss" text
            // intervalFormatted expects.
            timeSlots.add(Time(calendar.timeInMillis))
        }

        var sdf = SimpleDateFormat("HH mm")
        // Every day gets the same slot labels, each appended after that day's stored value.
        for (t in timeSlots){
            sunIntervals.add(intervalFormatted(t.toString()))
            monIntervals.add(intervalFormatted(t.toString()))
            tueIntervals.add(intervalFormatted(t.toString()))
            wedIntervals.add(intervalFormatted(t.toString()))
            thuIntervals.add(intervalFormatted(t.toString()))
            friIntervals.add(intervalFormatted(t.toString()))
            satIntervals.add(intervalFormatted(t.toString()))
        }

        // Each day gets its own adapter over its own list, because index 0 differs per day. The
        // custom layout draws the closed spinner and the platform layout draws the open list.
        var sunAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(context, R.layout.layout_spinner_timesheet , sunIntervals as List<String?> )
        sunAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) // The drop down view
        var monAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(context, R.layout.layout_spinner_timesheet , monIntervals as List<String?> )
        monAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) // The drop down view
        var tueAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(context, R.layout.layout_spinner_timesheet , tueIntervals as List<String?> )
        tueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) // The drop down view
        var wedAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(context, R.layout.layout_spinner_timesheet , wedIntervals as List<String?> )
        wedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) // The drop down view
        var thuAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(context, R.layout.layout_spinner_timesheet , thuIntervals as List<String?> )
        thuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) // The drop down view
        var friAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(context, R.layout.layout_spinner_timesheet , friIntervals as List<String?> )
        friAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) // The drop down view
        var satAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(context, R.layout.layout_spinner_timesheet , satIntervals as List<String?> )
        satAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) // The drop down view

        // Apply the adapter to the spinner
        holder.sunSpinner.adapter = sunAdapter
        holder.monSpinner.adapter = monAdapter
        holder.tueSpinner.adapter = tueAdapter
        holder.wedSpinner.adapter = wedAdapter
        holder.thuSpinner.adapter = thuAdapter
        holder.friSpinner.adapter = friAdapter
        holder.satSpinner.adapter = satAdapter
    }

    /**
     * Copies each day's selected spinner text into currentApproval and sends that object to the
     * repository. The selected text is either the stored value at index 0 or a label such as "8h
     * 30m".
     */
    fun approvalPost(projectApprovals: ProjectApprovals, holder: ViewHolder) {

        // Called from a click listener, normally on the main thread, which already has a Looper,
        // so there the check skips the prepare.
        prepareLooper()
        // The model's approval object is changed in place, so the new day times stay on it
        // whatever the repository does.
        val approval = projectApprovals.currentApproval

        // day1 comes from the Saturday spinner, and so on to day7 from Friday, matching the
        // mapping updateUI uses.
        approval.day1Time = holder.satSpinner.getItemAtPosition(holder.satSpinner.selectedItemPosition).toString()

        approval.day2Time = holder.sunSpinner.getItemAtPosition(holder.sunSpinner.selectedItemPosition).toString()

        approval.day3Time = holder.monSpinner.getItemAtPosition(holder.monSpinner.selectedItemPosition).toString()

        approval.day4Time = holder.tueSpinner.getItemAtPosition(holder.tueSpinner.selectedItemPosition).toString()

        approval.day5Time = holder.wedSpinner.getItemAtPosition(holder.wedSpinner.selectedItemPosition).toString()

        approval.day6Time = holder.thuSpinner.getItemAtPosition(holder.thuSpinner.selectedItemPosition).toString()

        approval.day7Time = holder.friSpinner.getItemAtPosition(holder.friSpinner.selectedItemPosition).toString()

        // The trailing callback is empty, so nothing in this adapter reacts to the repository's
        // result.
        timesheetRepository.ApproveTimesheetWeek(approval){}
    }


    /**
     * Looper.prepare throws if the thread already has a Looper, so it is called only when
     * myLooper() returns null.
     */
    fun prepareLooper() {
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
    }

    /**
     * Expects text starting "HH:mm", as java.sql.Time.toString gives. One leading zero is dropped
     * from the hour: "08:30:00" becomes "8h 30m", "00:15:00" becomes "0h 15m", and "16:00:00"
     * becomes "16h 00m"; minutes keep both digits.
     */
    fun intervalFormatted(time: String): String {
        var hours: String
        var minutes: String

        if (time.substring(0, 1) == "0") {
            hours = time.substring(1, 2)
            minutes = time.substring(3, 5)
        } else {
            hours = time.substring(0, 2)
            minutes = time.substring(3, 5)
        }
        return "${hours}h ${minutes}m"
    }

    /**
     * Parses the ISO-style week start, then writes the short UK day name of it and of each of the
     * next six days, cut down by dateInitialFormatter, into weekArray[0..6].
     */
    fun setWeekOrder(weekStart:String)
    {
        val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
        val day = SimpleDateFormat("EE", Locale.UK)
        lateinit var formattedDate: Date
        try {
            // If parsing fails the stack trace is printed and formattedDate stays uninitialised,
            // so the format call below throws.
            formattedDate = f.parse(weekStart)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // With the UK locale "EE" gives three-letter names such as "Sat", which become "Sa".
        weekArray[0] = dateInitialFormatter(day.format(formattedDate).toString())
        Log.d("Day 0", dateInitialFormatter(day.format(formattedDate).toString()))
        // 1..6 plus index 0 fills all seven slots; a start falling on a Saturday gives Sa, Su, M,
        // Tu, W, Th, F.
        for (i in 1..6)
        {
            val date = addDays(formattedDate, i)

            Log.d("Day $i", dateInitialFormatter(day.format(date).toString()))
            weekArray[i] = dateInitialFormatter(day.format(date).toString())
        }

    }

    /**
     * Adds whole calendar days in the default time zone, so the time of day stays the same across
     * a daylight-saving change.
     */
    fun addDays(date: Date?, days: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, days)
        return cal.time
    }

    /**
     * Keeps two letters for names starting with S or T, since Sat/Sun and Tue/Thu share a first
     * letter, and one letter otherwise: "Sun" gives "Su", "Thu" gives "Th", "Mon" gives "M".
     */
    fun dateInitialFormatter(date: String): String
    {
        lateinit var outputDate: String
        if (date.substring(0,1).equals("S", true) or date.substring(0,1).equals("T", true) ) {
            outputDate = date.substring(0, 2)
        } else {
            outputDate = date.substring(0, 1)
        }

        return outputDate
    }

    /**
     * Looks up every child view once when the row is inflated, so binding and redrawing never
     * search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val authButton: Button = itemView.findViewById(R.id.authButton)
        /**
         * The arrow layout updateUI hides while keeping its space.
         */
        val dropDown: LinearLayout = itemView.findViewById(R.id.li_dropDownArrow)

        /**
         * Both layouts act as buttons; pageChangeButtons sets their visibility from the page
         * shown.
         */
        val previousProjectLayout: LinearLayout = itemView.findViewById(R.id.previousProjectLayout)
        val nextProjectLayout: LinearLayout = itemView.findViewById(R.id.nextProjectLayout)

        val jobNameText: TextView = itemView.findViewById(R.id.jobNameText)
        /**
         * Role headers of the left and right columns.
         */
        val chimeTimeHeader: TextView = itemView.findViewById(R.id.chimeTimeHeader)
        val editHeader: TextView = itemView.findViewById(R.id.editHeader)

        val chimeTimeTypeText: TextView = itemView.findViewById(R.id.chimeTimeTypeText)
        val editTypeText: TextView = itemView.findViewById(R.id.editTypeText)

        val chimeTimeTypeImage: ImageView = itemView.findViewById(R.id.chimeTimeTypeImage)
        val editTypeImage: ImageView = itemView.findViewById(R.id.editTypeImage)

        /**
         * Left-column time texts, filled from the first entry of the shown pair.
         */
        val chimeTimeSun: TextView = itemView.findViewById(R.id.sunTime)
        val chimeTimeMon: TextView = itemView.findViewById(R.id.monTime)
        val chimeTimeTue: TextView = itemView.findViewById(R.id.tueTime)
        val chimeTimeWed: TextView = itemView.findViewById(R.id.wedTime)
        val chimeTimeThu: TextView = itemView.findViewById(R.id.thuTime)
        val chimeTimeFri: TextView = itemView.findViewById(R.id.friTime)
        val chimeTimeSat: TextView = itemView.findViewById(R.id.satTime)

        /**
         * Right-column spinners, enabled per day from the second entry's flags and the
         * application's edit permission, and read by approvalPost.
         */
        val sunSpinner: Spinner = itemView.findViewById(R.id.sunSpinner)
        val monSpinner: Spinner = itemView.findViewById(R.id.monSpinner)
        val tueSpinner: Spinner = itemView.findViewById(R.id.tueSpinner)
        val wedSpinner: Spinner = itemView.findViewById(R.id.wedSpinner)
        val thuSpinner: Spinner = itemView.findViewById(R.id.thuSpinner)
        val friSpinner: Spinner = itemView.findViewById(R.id.friSpinner)
        val satSpinner: Spinner = itemView.findViewById(R.id.satSpinner)

        /**
         * Per-day tick or dash from the second entry's approval flags.
         */
        val sunStatus: TextView = itemView.findViewById(R.id.sunStatus)
        val monStatus: TextView = itemView.findViewById(R.id.monStatus)
        val tueStatus: TextView = itemView.findViewById(R.id.tueStatus)
        val wedStatus: TextView = itemView.findViewById(R.id.wedStatus)
        val thuStatus: TextView = itemView.findViewById(R.id.thuStatus)
        val friStatus: TextView = itemView.findViewById(R.id.friStatus)
        val satStatus: TextView = itemView.findViewById(R.id.satStatus)

        /**
         * Day initials copied from weekArray after each redraw.
         */
        val sunHeader: TextView = itemView.findViewById(R.id.sunHeader)
        val monHeader: TextView = itemView.findViewById(R.id.monHeader)
        val tueHeader: TextView = itemView.findViewById(R.id.tueHeader)
        val wedHeader: TextView = itemView.findViewById(R.id.wedHeader)
        val thuHeader: TextView = itemView.findViewById(R.id.thuHeader)
        val friHeader: TextView = itemView.findViewById(R.id.friHeader)
        val satHeader: TextView = itemView.findViewById(R.id.satHeader)


    }




}
