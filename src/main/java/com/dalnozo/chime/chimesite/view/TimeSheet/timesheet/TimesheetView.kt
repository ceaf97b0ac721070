/*
 * Activity that shows one timesheet week. It takes the week id from its launching intent, hands it
 * to a TimesheetPresenter and then acts as that presenter's view. The presenter pushes text, a
 * profile picture and dialogs back through the setter methods. Nearly every setter wraps its view
 * work in runOnUiThread, so the presenter may call them from a background thread. The seven day
 * columns are fixed slots ordered Saturday through Friday, so every array or list passed in must
 * follow that order and hold at least seven entries.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Approvals
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Days
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Implements TimesheetContract.View, so the presenter only talks to this screen through the
 * contract methods below.
 */
class TimesheetView : ChimeAppCompatActivityBase(), TimesheetContract.View {
    /**
     * Both lateinit fields are assigned at the start of onCreate. Touching either one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter : TimesheetPresenter
    private lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timesheet_info)
        uiViewController = UIViewController(this)
        // The presenter receives this activity as its view, which is how its results come back
        // through the setters below.
        presenter =  TimesheetPresenter(getChimeApplication(), this)
        // get selected WeekId
        val selectedTimesheetWeekId = intent.getStringExtra("selectedTimesheetWeekId")
        // getStringExtra returns null when the intent has no such extra, and that null is passed
        // on unchanged.
        presenter.setTimesheetWeekId(selectedTimesheetWeekId)
        // set View Theme
        setTheme()
        // Setup click Actions
        val actionBack = findViewById<Button>(R.id.iv_back)
        // Delegates to the standard back handling, which by default finishes this activity and
        // returns to the previous screen.
        actionBack.setOnClickListener() {
            this.onBackPressed()
        }
        val viewComment = findViewById<TextView>(R.id.tv_comments)
        // The same tv_comments view is both the comment label filled by setCommentTitle and the
        // tap target that opens the comments screen.
        viewComment.setOnClickListener() {
            // Open Comments View
            presenter.goToCommentView()
        }
    }

    /**
     * A null bitmap clears the image rather than keeping the previous picture.
     */
    override fun setContactProfilePicture(imageBitmap: Bitmap?) {
        runOnUiThread {
            val appImage = findViewById<CircleImageView>(R.id.iv_profileimage)
            appImage.setImageBitmap(imageBitmap)
        }
    }

    /**
     * Index i goes to a fixed column, for example days[0] to Saturday and days[6] to Friday. A
     * list shorter than seven throws IndexOutOfBoundsException inside the UI runnable, and entries
     * past index 6 are ignored.
     */
    override fun setDayTimes(days: List<Days>) {
        runOnUiThread {
            // fill in Day time values
            val saturday = findViewById<TextView>(R.id.tv_sat_time)
            saturday.setText(days[0].currentMinutesSummary)
            val sunday = findViewById<TextView>(R.id.tv_sun_time)
            sunday.setText(days[1].currentMinutesSummary)
            val monday = findViewById<TextView>(R.id.tv_mon_time)
            monday.setText(days[2].currentMinutesSummary)
            val tuesday = findViewById<TextView>(R.id.tv_tue_time)
            tuesday.setText(days[3].currentMinutesSummary)
            val wednesday = findViewById<TextView>(R.id.tv_wed_time)
            wednesday.setText(days[4].currentMinutesSummary)
            val thursday = findViewById<TextView>(R.id.tv_thu_time)
            thursday.setText(days[5].currentMinutesSummary)
            val friday = findViewById<TextView>(R.id.tv_fri_time)
            friday.setText(days[6].currentMinutesSummary)
        }
    }

    /**
     * Fills the date row with the same Saturday-first slot mapping as setDayTimes. An array with
     * fewer than seven strings throws ArrayIndexOutOfBoundsException.
     */
    override fun setDaysOfWeek(weekArray: Array<String>) {
        runOnUiThread {
            // fill in Day of Month values
            val saturday = findViewById<TextView>(R.id.tv_sat_date)
            saturday.setText(weekArray[0])
            val sunday = findViewById<TextView>(R.id.tv_sun_date)
            sunday.setText(weekArray[1])
            val monday = findViewById<TextView>(R.id.tv_mon_date)
            monday.setText(weekArray[2])
            val tuesday = findViewById<TextView>(R.id.tv_tue_date)
            tuesday.setText(weekArray[3])
            val wednesday = findViewById<TextView>(R.id.tv_wed_date)
            wednesday.setText(weekArray[4])
            val thursday = findViewById<TextView>(R.id.tv_thu_date)
            thursday.setText(weekArray[5])
            val friday = findViewById<TextView>(R.id.tv_fri_date)
            friday.setText(weekArray[6])
        }
    }

    /**
     * Fills the heading row by position only, not by content. If weekArray is ["Sat", "Sun",
     * "Mon", …], weekArray[2] "Mon" lands in tv_mon_title, but a differently ordered array would
     * put its third string in that same slot.
     */
    override fun setDateOrder(weekArray: Array<String>) {
       runOnUiThread {
           // fill in the Day title names
           val saturday = findViewById<TextView>(R.id.tv_sat_title)
           saturday.setText(weekArray[0])
           val sunday = findViewById<TextView>(R.id.tv_sun_title)
           sunday.setText(weekArray[1])
           val monday = findViewById<TextView>(R.id.tv_mon_title)
           monday.setText(weekArray[2])
           val tuesday = findViewById<TextView>(R.id.tv_tue_title)
           tuesday.setText(weekArray[3])
           val wednesday = findViewById<TextView>(R.id.tv_wed_title)
           wednesday.setText(weekArray[4])
           val thursday = findViewById<TextView>(R.id.tv_thu_title)
          thursday.setText(weekArray[5])
           val friday = findViewById<TextView>(R.id.tv_fri_title)
           friday.setText(weekArray[6])
       }
    }

    /**
     * Replaces the text of the clickable comments view, so the tap target keeps working with
     * whatever label the presenter supplies.
     */
    override fun setCommentTitle(title: String) {
        runOnUiThread {
            val comments = findViewById<TextView>(R.id.tv_comments)
            comments.setText(title)
        }
    }

    override fun setTotalTime(time: String) {
        runOnUiThread {
            val total = findViewById<TextView>(R.id.tv_totaltime)
             total.setText(time)
        }
    }

    override fun setUserName(name: String) {
        runOnUiThread {
            val user = findViewById<TextView>(R.id.tv_user_name)
            user.setText(name)
        }
    }

     /**
      * This String overload writes into the tv_date header instead of the window title. Calls
      * passing a String resolve here, while Activity.setTitle(CharSequence) and setTitle(Int) stay
      * separate methods.
      */
     override fun setTitle(title: String) {
         runOnUiThread {
             val header = findViewById<TextView>(R.id.tv_date)
             header.setText(title)
         }
    }

    /**
     * Unlike the setters, this returns the view directly with no runOnUiThread. Callers must touch
     * the RecyclerView on the main thread themselves. The unchecked cast throws if rv_timesheets
     * is absent or is not a RecyclerView.
     */
    override fun getRecyclerView(): RecyclerView {
        //Find View
        val rv = this.findViewById<View>(R.id.rv_timesheets) as RecyclerView
        return rv
    }

    /**
     * Pure pass-through, so code that only holds the contract can start an approval post, with the
     * presenter running the callback.
     */
    override fun postTimeSheetApproval(approval: Approvals, callback: () -> Unit) {
        presenter.postTimeSheetApproval(approval, callback)
    }

    /**
     * Paired with hideProgressDialog. The presenter is expected to call show before slow work and
     * hide afterwards.
     */
    override fun showProgressDialog() {
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }
    }

    /**
     * Dismisses whatever dialog uiViewController currently tracks.
     */
    override fun hideProgressDialog() {
        runOnUiThread {
            uiViewController.dismissDialog()
        }
    }

    /**
     * The callback goes to uiViewController, which decides when it runs relative to the dialog.
     */
    override fun showSuccessDialog(callback: () -> Unit) {
        runOnUiThread {
            uiViewController.showSuccessDialog(this, callback)
        }
    }

    /**
     * Runs from onCreate after setContentView, so every looked-up view already exists. Colours
     * come from chimeMobileContext at this moment and are not reapplied later.
     */
    private fun setTheme() {
        runOnUiThread {
            val layout = findViewById<ConstraintLayout>(R.id.container)
            // The screen background and the tv_date text share BackGroundColour, while the
            // coloured strip uses PrimaryColour.
            layout.setBackgroundColor(this.chimeMobileContext().BackGroundColour())
            val colourView = findViewById<View>(R.id.vw_colourview)
            colourView.setBackgroundColor(this.chimeMobileContext().PrimaryColour())
            val title = findViewById<TextView>(R.id.tv_user_name)
            title.setTextColor(this.chimeMobileContext().BlackColour())
            val timesheetTotal = findViewById<TextView>(R.id.tv_totaltime)
            timesheetTotal.setTextColor(this.chimeMobileContext().BlackColour())
            val selectedDate = findViewById<TextView>(R.id.tv_date)
            selectedDate.setTextColor(this.chimeMobileContext().BackGroundColour())
            // The time, date and title rows of all seven days get BlackColour text, with one view
            // per day in each row.
            val saturdayTime = findViewById<TextView>(R.id.tv_sat_time)
            saturdayTime.setTextColor(this.chimeMobileContext().BlackColour())
            val sundayTime = findViewById<TextView>(R.id.tv_sun_time)
            sundayTime.setTextColor(this.chimeMobileContext().BlackColour())
            val mondayTime = findViewById<TextView>(R.id.tv_mon_time)
            mondayTime.setTextColor(this.chimeMobileContext().BlackColour())
            val tuesdayTime = findViewById<TextView>(R.id.tv_tue_time)
            tuesdayTime.setTextColor(this.chimeMobileContext().BlackColour())
            val wednesdayTime = findViewById<TextView>(R.id.tv_wed_time)
            wednesdayTime.setTextColor(this.chimeMobileContext().BlackColour())
            val thursdayTime = findViewById<TextView>(R.id.tv_thu_time)
            thursdayTime.setTextColor(this.chimeMobileContext().BlackColour())
            val fridayTime = findViewById<TextView>(R.id.tv_fri_time)
            fridayTime.setTextColor(this.chimeMobileContext().BlackColour())
            val saturdayDate = findViewById<TextView>(R.id.tv_sat_date)
            saturdayDate.setTextColor(this.chimeMobileContext().BlackColour())
            val sundayDate = findViewById<TextView>(R.id.tv_sun_date)
            sundayDate.setTextColor(this.chimeMobileContext().BlackColour())
            val mondayDate = findViewById<TextView>(R.id.tv_mon_date)
            mondayDate.setTextColor(this.chimeMobileContext().BlackColour())
            val tuesdayDate = findViewById<TextView>(R.id.tv_tue_date)
            tuesdayDate.setTextColor(this.chimeMobileContext().BlackColour())
            val wednesdayDate = findViewById<TextView>(R.id.tv_wed_date)
            wednesdayDate.setTextColor(this.chimeMobileContext().BlackColour())
            val thursdayDate = findViewById<TextView>(R.id.tv_thu_date)
            thursdayDate.setTextColor(this.chimeMobileContext().BlackColour())
            val fridayDate = findViewById<TextView>(R.id.tv_fri_date)
            fridayDate.setTextColor(this.chimeMobileContext().BlackColour())
            val saturday = findViewById<TextView>(R.id.tv_sat_title)
            saturday.setTextColor(this.chimeMobileContext().BlackColour())
            val sunday = findViewById<TextView>(R.id.tv_sun_title)
            sunday.setTextColor(this.chimeMobileContext().BlackColour())
            val monday = findViewById<TextView>(R.id.tv_mon_title)
            monday.setTextColor(this.chimeMobileContext().BlackColour())
            val tuesday = findViewById<TextView>(R.id.tv_tue_title)
            tuesday.setTextColor(this.chimeMobileContext().BlackColour())
            val wednesday = findViewById<TextView>(R.id.tv_wed_title)
            wednesday.setTextColor(this.chimeMobileContext().BlackColour())
            val thursday = findViewById<TextView>(R.id.tv_thu_title)
            thursday.setTextColor(this.chimeMobileContext().BlackColour())
            val friday = findViewById<TextView>(R.id.tv_fri_title)
            friday.setTextColor(this.chimeMobileContext().BlackColour())
        }
    }
}
