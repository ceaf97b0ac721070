/*
 * Shows one timesheet week. The week id arrives as an intent extra, and each resume rebuilds the
 * repositories, binds the views and requests the week from the timesheet repository. When the week
 * model comes back, its ids and totals are stored in fields. Further calls then fetch the profile
 * picture and the comment count, and the recycler view gets a TimesheetWeekActivityAdapter. The
 * seven day columns are filled from the model's days and from weekArray and dayArray, which
 * setWeekOrder and setDateOrder build from the week's start and which must be filled before the
 * columns read them. View changes made from repository callbacks go through runOnUiThread.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Comments.ICommentRepository
import com.dalnozo.chime.chimesite.model.Domain.Comments.OkHttpCommentRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.ITimesheetRepository
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.OkHttpTimesheetRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.TimeSheet.Comments.CommentsDisplay

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimesheetWeekActivity : ChimeAppCompatActivityBase() {


    // Local Variables
    lateinit var selectedTimesheetWeekId: String
    /**
     * Set from the loaded model and copied into the userName view once the week arrives.
     */
    private var userNameString: String? = null
    /**
     * The model's totalCurrentMinutesSummary, shown in the totalTime view.
     */
    private var overallClockInTime: String? = null
    /**
     * Passed to the adapter; reset to 0 on every resume.
     */
    private var currentInfoPage = 0

    //Var
    private var resourceId: String? = null
    /**
     * Id of the loaded timesheet, null until the week request succeeds; both getComments and the
     * comments click use it as the regarding id.
     */
    private var currentTimesheetId: String? = null

    //UI Refs
    lateinit var uiViewController: UIViewController
    private var versionNumber: TextView? = null
    private var backButton: Button? = null
    private var authButton: Button? = null
    private var container: ConstraintLayout? = null
    private var userName: TextView? = null
    private var jobName: TextView? = null
    private var profilePicture: ImageView? = null
    private var dateText: TextView? = null
    private var totalTime: TextView? = null
    private var comments: TextView? = null
    private var colourView: View? = null

    private var sunTimeTopText: TextView? = null
    private var monTimeTopText: TextView? = null
    private var tueTimeTopText: TextView? = null
    private var wedTimeTopText: TextView? = null
    private var thuTimeTopText: TextView? = null
    private var friTimeTopText: TextView? = null
    private var satTimeTopText: TextView? = null
    private var sunTopText: TextView? = null
    private var monTopText: TextView? = null
    private var tueTopText: TextView? = null
    private var wedTopText: TextView? = null
    private var thuTopText: TextView? = null
    private var friTopText: TextView? = null
    private var satTopText: TextView? = null
    private var sunDayText: TextView? = null
    private var monDayText: TextView? = null
    private var tueDayText: TextView? = null
    private var wedDayText: TextView? = null
    private var thuDayText: TextView? = null
    private var friDayText: TextView? = null
    private var satDayText: TextView? = null
    /**
     * Three-letter day names for the seven days starting at the week's start, filled by
     * setWeekOrder; index 0 is the start day.
     */
    private val weekArray: Array<String?> = arrayOfNulls(7)
    /**
     * Day of month with an ordinal suffix for the same seven days, filled by setDateOrder, e.g.
     * "01st", "02nd".
     */
    var dayArray: Array<String?> = arrayOfNulls(7)

    // Recycler Views
    lateinit var timsheetLayoutContainer: RecyclerView
    // Repo
    lateinit var timesheetRepository: ITimesheetRepository
    lateinit var commentRepository: ICommentRepository
    lateinit var contactRepository: IContactRepository

    /**
     * Sets up the recycler view once, with a vertical linear layout; its adapter is only attached
     * after the week loads in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timesheet_info)

        timsheetLayoutContainer = findViewById(R.id.rv_timesheets) as RecyclerView
        timsheetLayoutContainer.setHasFixedSize(true)
        timsheetLayoutContainer.layoutManager = LinearLayoutManager(this)


    }

    /**
     * Repositories, view references and the data load are all redone on every resume, so returning
     * from CommentsDisplay reloads the week and its comment count.
     */
    override fun onResume() {
        super.onResume()

        //Setup
        uiViewController = UIViewController(this)
        timesheetRepository = OkHttpTimesheetRepository(getChimeApplication(),getChimeApplication().webClient)
        commentRepository = OkHttpCommentRepository(getChimeApplication().webClient)
        contactRepository = OkHttpContactRepository(getChimeApplication(),getChimeApplication().webClient)



        // The !! throws if the starting intent has no "selectedTimesheetWeekId" extra, so every
        // caller must supply it.
        selectedTimesheetWeekId = intent.getStringExtra("selectedTimesheetWeekId")!!
        currentInfoPage = 0

        userName = findViewById(R.id.userNameText) as TextView
        totalTime = findViewById(R.id.totalTime) as TextView
        comments = findViewById(R.id.comments) as TextView
        profilePicture = findViewById(R.id.imageViewTest) as ImageView
        jobName = findViewById(R.id.jobNameText) as TextView
        versionNumber = findViewById(R.id.versionNumBottom) as TextView
        authButton = findViewById(R.id.authButton) as Button
        colourView = findViewById(R.id.colourView) as View
        container = findViewById(R.id.container) as ConstraintLayout

        sunTimeTopText = findViewById(R.id.sunTimeTop) as TextView
        monTimeTopText = findViewById(R.id.monTimeTop) as TextView
        tueTimeTopText = findViewById(R.id.tueTimeTop) as TextView
        wedTimeTopText = findViewById(R.id.wedTimeTop) as TextView
        thuTimeTopText = findViewById(R.id.thuTimeTop) as TextView
        friTimeTopText = findViewById(R.id.friTimeTop) as TextView
        satTimeTopText = findViewById(R.id.satTimeTop) as TextView

        sunTopText = findViewById(R.id.sunTop) as TextView
        monTopText = findViewById(R.id.monTop) as TextView
        tueTopText = findViewById(R.id.tueTop) as TextView
        wedTopText = findViewById(R.id.wedTop) as TextView
        thuTopText = findViewById(R.id.thuTop) as TextView
        friTopText = findViewById(R.id.friTop) as TextView
        satTopText = findViewById(R.id.satTop) as TextView

        sunDayText = findViewById(R.id.sunDay) as TextView
        monDayText = findViewById(R.id.monDay) as TextView
        tueDayText = findViewById(R.id.tueDay) as TextView
        wedDayText = findViewById(R.id.wedDay) as TextView
        thuDayText = findViewById(R.id.thuDay) as TextView
        friDayText = findViewById(R.id.friDay) as TextView
        satDayText = findViewById(R.id.satDay) as TextView


        dateText = findViewById(R.id.dateText) as TextView


        backButton = findViewById(R.id.backbutton) as Button
        backButton!!.setOnClickListener {
            onBackPressed()
        }

        // Until the week request succeeds, currentTimesheetId is still null, so a click before
        // then passes a null regardingId.
        comments!!.setOnClickListener {

            startActivity(Intent(this,CommentsDisplay::class.java).putExtra("regardingId",currentTimesheetId))
        }

        // Only starts the asynchronous request, so setTheme runs before the data arrives; both
        // depend on the views bound above.
        getTimeSheetMemberList()
        setTheme()

    }

    /**
     * Loads the week and fills the screen from it. A null model closes the progress dialog and
     * shows an error, leaving the fields untouched.
     */
    fun getTimeSheetMemberList(){
        //GET Query
        timesheetRepository.GetTimesheetApprovalsForWeek(selectedTimesheetWeekId,{model: TimesheetWeekModel? ->

            if(model == null){

                runOnUiThread({

                    uiViewController.dismissDialog()
                    uiViewController.showErrorDialog("Could not load timesheet","","","")
                })

            } else {


                // Returned from async call so process
                // Set Global Var
                currentTimesheetId = model.timesheetId
                userNameString = model.resourceName
                overallClockInTime = model.totalCurrentMinutesSummary
                resourceId = model.resourceId




                // Runs alongside the rest of the update, and the bitmap is set on the UI thread
                // whenever it arrives.
                contactRepository.getProfilePicture(model.resourceId, {

                    runOnUiThread {
                        profilePicture?.setImageBitmap(it)}

                })


                // Everything after this point touches views, so it is posted to the UI thread.
                runOnUiThread {

                    // A new adapter is built from the whole model on each load, replacing any
                    // earlier one.
                    timsheetLayoutContainer.adapter = TimesheetWeekActivityAdapter(getChimeApplication(),this,currentInfoPage,model,timesheetRepository)

                    var showApprovalDialog = false

                    if (showApprovalDialog == true) {

                        // Shows the model's totalApprovalsNeeded in a CustomDialogClass only when
                        // showApprovalDialog is true.
                        val cdc = CustomDialogClass(this,model.totalApprovalsNeeded.toString())
                        runOnUiThread {
                            cdc.show()
                            showApprovalDialog= false
                        }
                    }

                    // Needs currentTimesheetId, which was assigned above from the same model
                    // before this call.
                    getComments()

                    // Employee Details
                    runOnUiThread {

                        // This block already runs on the UI thread, so runOnUiThread executes it
                        // at once. Both calls throw through !! if the model has no startOfWeek.
                        setWeekOrder(model.startOfWeek!!)
                        setDateOrder(model.startOfWeek!!)

                        //Time
                        satTimeTopText!!.text = model.days!!.get(0).currentMinutesSummary
                        // Index 0 of days, weekArray and dayArray is the week's start and is
                        // written to the sat views. Each following index goes to the next view in
                        // sun, mon, tue, wed, thu, fri order. The model must hold at least seven
                        // days or get throws.
                        sunTimeTopText!!.text = model.days!!.get(1).currentMinutesSummary
                        monTimeTopText!!.text = model.days!!.get(2).currentMinutesSummary
                        tueTimeTopText!!.text = model.days!!.get(3).currentMinutesSummary
                        wedTimeTopText!!.text = model.days!!.get(4).currentMinutesSummary
                        thuTimeTopText!!.text = model.days!!.get(5).currentMinutesSummary
                        friTimeTopText!!.text = model.days!!.get(6).currentMinutesSummary

                        // Rest of Info
                        userName!!.text = userNameString
                        totalTime!!.text = overallClockInTime

                        //Week Days
                        satTopText!!.text = weekArray!!.get(0)
                        sunTopText!!.text = weekArray!!.get(1)
                        monTopText!!.text = weekArray!!.get(2)
                        tueTopText!!.text = weekArray!!.get(3)
                        wedTopText!!.text = weekArray!!.get(4)
                        thuTopText!!.text = weekArray!!.get(5)
                        friTopText!!.text = weekArray!!.get(6)

                        //Dates
                        satDayText!!.text = dayArray!!.get(0)
                        sunDayText!!.text = dayArray!!.get(1)
                        monDayText!!.text = dayArray!!.get(2)
                        tueDayText!!.text = dayArray!!.get(3)
                        wedDayText!!.text = dayArray!!.get(4)
                        thuDayText!!.text = dayArray!!.get(5)
                        friDayText!!.text = dayArray!!.get(6)
                    }

                    //get lowest approvable


                    scrollToApprovable(model)


                }

            } })}

     /**
      * Scrolls the list to position c, the index of the first project approval holding an entry
      * with isApprovable true. The comparison with true also skips null flags. If no project
      * approval qualifies, nothing scrolls.
      */
     fun scrollToApprovable(record: TimesheetWeekModel) {
                    var c = 0

                 for ( projectApproval in record.projectApprovals){

                           val found = projectApproval.approvals.firstOrNull { it.isApprovable == true }

                         if (found != null){

                             runOnUiThread( {

                                 timsheetLayoutContainer.scrollToPosition(c)

                                 Log.d("Timesheet Found","@ " + c)

                             } )

                             break
                         }

                     c++

                 }

     }

            /**
             * Fills weekArray with day names starting at weekStart, which must match the pattern
             * below.
             */
            fun setWeekOrder(weekStart: String) {

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
        val outputFormat = SimpleDateFormat("EE", Locale.UK)
        var date: Date? = null
        try {
            // A parse failure only prints the stack trace, leaving date null for the format and
            // addDays calls that follow.
            date = sdf.parse(weekStart)
        } catch (p: ParseException) {
            p.printStackTrace()
        }
        val output: String? = outputFormat.format(date).toString()
        // UK "EE" output is passed through dateInitialFormatter, keeping the first three
        // characters.
        weekArray!!.set(0,dateInitialFormatter(output!!))
        Log.d("Day 0",dateInitialFormatter(output!!))

        // Each later entry is the start date moved forward i days, so index 6 is six days after
        // the start.
        for (i in 1 until weekArray!!.size) {
            val newdate = addDays(date, i)
            val output2: String? = outputFormat.format(newdate).toString()
            Log.d("Day " + i,dateInitialFormatter(output2!!))
            weekArray!!.set(i,dateInitialFormatter(output2!!))
        } }

                /**
                 * Fills dayArray the same way as setWeekOrder but with the two-digit day of month
                 * plus its suffix.
                 */
                fun setDateOrder(weekStart: String) {
        // parsing date from string and get day of month
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
        val outputFormat = SimpleDateFormat("dd", Locale.UK)
        var date: Date? = null
        try {
            date = sdf.parse(weekStart)
        } catch (p: ParseException) {
            p.printStackTrace()
        }
        // The "dd" text is parsed back to an Int for the suffix, so "01" gives 1 and the entry
        // becomes "01st".
        val output: String? = outputFormat.format(date).toString()+ getDayOfMonthSuffix(outputFormat.format(date).toInt())
        println("Day 0: " + output)
        dayArray!!.set(0,output!!)
        // Month ends roll over through addDays: a start on the 30th of a 31-day month gives 30th,
        // 31st, 01st, 02nd and so on.
        for (i in 1 until dayArray.size) {
            val newdate = addDays(date, i)
            val output2: String? = outputFormat.format(newdate).toString()+ getDayOfMonthSuffix(outputFormat.format(newdate).toInt())
            println("Day " + i + ": " + output2)
            dayArray!!.set(i,output2!!)
        } }

    /**
     * Copies date into a Calendar for the default time zone and adds days to its DATE field, so
     * month and year boundaries roll over. A null date throws through the !!.
     */
    fun addDays(date: Date?, days: Int): Date {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date!!)
        calendar.add(Calendar.DATE, days)
        return calendar.getTime()
    }



        /**
         * Returns the first three characters; a string shorter than three throws
         * StringIndexOutOfBoundsException.
         */
        fun dateInitialFormatter(date: String): String {
        return date.substring(0,3)
        }

    /**
     * Fetches the comments for currentTimesheetId and shows their count in the comments view. It
     * must only run after the week loaded, or the !! throws.
     */
    fun getComments(){

        commentRepository.GetByRegardingId(getChimeApplication(),currentTimesheetId!!, {

            var commentsSize = it.size

            runOnUiThread({

                // The branch taken makes no difference to the shown text, since both give the list
                // size as a string.
                if ( commentsSize == 1 ) {
                    comments!!.text = "1"
                }

                else {
                comments!!.text = it.size.toString()

                }
            })

        })


    }

        /**
         * 11, 12 and 13 are checked first because they take "th" despite their last digit.
         * Otherwise the last digit decides: 1 gives "st", 22 gives "nd", 23 gives "rd", and 30
         * gives "th".
         */
        fun getDayOfMonthSuffix(n: Int): String {
        return if (n in 11..13) {
            "th"
        } else when (n % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }





    // Themes
    private fun setTheme() {

        //Background
        container!!.setBackgroundColor(chimeMobileContext().BackGroundColour())
        // All colours come from chimeMobileContext. Every day label and total is drawn in the
        // background colour, and only userName uses BlackColour.
        colourView!!.setBackgroundColor(chimeMobileContext().PrimaryColour())

        // Requires the views bound in onResume; calling this before them throws through the !!.
        userName!!.setTextColor(chimeMobileContext().BlackColour())
        totalTime!!.setTextColor(chimeMobileContext().BackGroundColour())
        dateText!!.setTextColor(chimeMobileContext().BackGroundColour())


        //time
        sunTimeTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        monTimeTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        tueTimeTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        wedTimeTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        thuTimeTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        friTimeTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        satTimeTopText!!.setTextColor(chimeMobileContext().BackGroundColour())

        //day of week
        sunTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        monTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        tueTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        wedTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        thuTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        friTopText!!.setTextColor(chimeMobileContext().BackGroundColour())
        satTopText!!.setTextColor(chimeMobileContext().BackGroundColour())

        //day of month
        sunDayText!!.setTextColor(chimeMobileContext().BackGroundColour())
        monDayText!!.setTextColor(chimeMobileContext().BackGroundColour())
        tueDayText!!.setTextColor(chimeMobileContext().BackGroundColour())
        wedDayText!!.setTextColor(chimeMobileContext().BackGroundColour())
        thuDayText!!.setTextColor(chimeMobileContext().BackGroundColour())
        friDayText!!.setTextColor(chimeMobileContext().BackGroundColour())
        satDayText!!.setTextColor(chimeMobileContext().BackGroundColour())

    }


}
