/*
 * Displays timesheet approvals in a RecyclerView in which each row pairs one Approvals entry with
 * the entry after it. The first entry supplies the read-only day times and the first role. The
 * second entry feeds the seven editable time spinners, the second role and the approve button. Day
 * slots run Saturday to Friday and map to day1 through day7 in every helper. Pressing the button
 * copies each spinner's selection into the second entry, hands it to the TimesheetView to post,
 * and after the success dialog locks the row by clearing that entry's flags in the shared list.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.Approvals
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder
import com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.TimesheetDateController
import com.dalnozo.chime.chimesite.view.TimeSheet.timesheet.TimesheetView

import java.sql.Time
import java.util.Calendar

/**
 * The approvals list is read in index pairs and mutated after a claim, so the caller's list is
 * changed in place. weekInitials must hold at least seven strings in Saturday-first order. view
 * serves both as the callback target and as the Context for the spinner adapters.
 */
class ApprovalsAdapter(val chimeAndroidApplication: ChimeAndroidApplication, val view : TimesheetView, internal val approvals : ArrayList<Approvals>, private val weekInitials: Array<String>) : RecyclerView.Adapter<ProjectListViewHolder>() {

    private val approvalsController : ApprovalsController = ApprovalsController()

    /**
     * There is one row fewer than there are entries, because row n also reads entry n+1; for
     * example, four approvals give three rows, and the last row shows entries 2 and 3.
     */
    override fun getItemCount(): Int = approvals.count() - 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_approval, parent, false)
        return ProjectListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {
        val currentApproval = approvals[position]
        // This is the object the button posts, and setTimesheetClaimed later mutates the same
        // object through approvals[position + 1].
        val nextApproval = approvals[position + 1]

        // The listener is replaced on every bind, so a recycled holder always posts the approval
        // and position of the row it currently shows.
        holder.view.findViewById<Button>(R.id.btn_authenticate_approval).setOnClickListener { postTimesheetApproval(holder, nextApproval, position) }

        setTimeSpinners(holder, nextApproval)
        setChimeTimeTypes(holder, currentApproval, nextApproval)

        setDayOfWeekInitials(holder)
        setTimes(holder, currentApproval)

        // Row 0 shows the ticks of entry 1 and row 1 shows the ticks of its own entry 1, so both
        // rows display the same flags and entry 0's approved flags are never shown.
        if(position == 0){
            checkDailyApprovals(holder, nextApproval)
        }else{
            checkDailyApprovals(holder, currentApproval)
        }
    }

    /**
     * The approval received here is the row's next approval. Index 0 of each spinner holds the
     * stored time, so a spinner left untouched writes back the existing value.
     */
    private fun postTimesheetApproval(holder: ProjectListViewHolder, currentApproval: Approvals, position: Int){
        val satSpinner = holder.view.findViewById<Spinner>(R.id.sp_sat_edit)
        currentApproval.day1Time = satSpinner.getItemAtPosition(satSpinner.selectedItemPosition).toString()

        val sunSpinner = holder.view.findViewById<Spinner>(R.id.sp_sun_edit)
        currentApproval.day2Time = sunSpinner.getItemAtPosition(sunSpinner.selectedItemPosition).toString()

        val monSpinner = holder.view.findViewById<Spinner>(R.id.sp_mon_edit)
        currentApproval.day3Time = monSpinner.getItemAtPosition(monSpinner.selectedItemPosition).toString()

        val tueSpinner = holder.view.findViewById<Spinner>(R.id.sp_tue_edit)
        currentApproval.day4Time = tueSpinner.getItemAtPosition(tueSpinner.selectedItemPosition).toString()

        val wedSpinner = holder.view.findViewById<Spinner>(R.id.sp_wed_edit)
        currentApproval.day5Time = wedSpinner.getItemAtPosition(wedSpinner.selectedItemPosition).toString()

        val thuSpinner = holder.view.findViewById<Spinner>(R.id.sp_thu_edit)
        currentApproval.day6Time = thuSpinner.getItemAtPosition(thuSpinner.selectedItemPosition).toString()

        val friSpinner = holder.view.findViewById<Spinner>(R.id.sp_fri_edit)
        currentApproval.day7Time = friSpinner.getItemAtPosition(friSpinner.selectedItemPosition).toString()

        // The success callback uses the position captured at bind time to find which list entry to
        // lock.
        view.postTimeSheetApproval(currentApproval) {
            view.showSuccessDialog {
                setTimesheetClaimed(holder, position)

                // Number of approvals assigned to the current contact
                val count = approvals.count { it.approverId == chimeAndroidApplication.currentChimeMobileContext.contact.id }
            }
        }
    }

    /**
     * Marks the row's next approval as not approvable and greys the button to match the look
     * setChimeTimeTypes gives a non-approvable approval. All seven per-day flags are cleared
     * here.
     */
    internal fun setTimesheetClaimed(holder: ProjectListViewHolder, position: Int){
        // The flags are cleared on the list entry itself, so a later bind of this row has
        // setTimeSpinners disable every spinner and setChimeTimeTypes grey the button.
        approvals[position + 1].isApprovable = false
        approvals[position + 1].day1IsApprovable = false
        approvals[position + 1].day2IsApprovable = false
        approvals[position + 1].day3IsApprovable = false
        approvals[position + 1].day4IsApprovable = false
        approvals[position + 1].day5IsApprovable = false
        approvals[position + 1].day6IsApprovable = false
        approvals[position + 1].day7IsApprovable = false

        // The spinners are disabled directly rather than through SetEnabled, so their background
        // keeps the timesheet_enable drawable until the row is bound again.
        val satSpinner = holder.view.findViewById<Spinner>(R.id.sp_sat_edit)
        satSpinner.isEnabled = false
        val sunSpinner = holder.view.findViewById<Spinner>(R.id.sp_sun_edit)
        sunSpinner.isEnabled = false
        val monSpinner = holder.view.findViewById<Spinner>(R.id.sp_mon_edit)
        monSpinner.isEnabled = false
        val tueSpinner = holder.view.findViewById<Spinner>(R.id.sp_tue_edit)
        tueSpinner.isEnabled = false
        val wedSpinner = holder.view.findViewById<Spinner>(R.id.sp_wed_edit)
        wedSpinner.isEnabled = false
        val thuSpinner = holder.view.findViewById<Spinner>(R.id.sp_thu_edit)
        thuSpinner.isEnabled = false
        val friSpinner = holder.view.findViewById<Spinner>(R.id.sp_fri_edit)
        friSpinner.isEnabled = false

        holder.view.findViewById<Button>(R.id.btn_authenticate_approval).setBackgroundColor(Color.parseColor("#77797c"))
        holder.view.findViewById<Button>(R.id.btn_authenticate_approval).alpha = 0.1f
    }

    /**
     * Keeps the enabled state and the background drawable in step, so an editable spinner and a
     * locked one look different.
     */
    private fun SetEnabled(spinner : Spinner, isEnabled: Boolean) {
        spinner.isEnabled = isEnabled

        if(isEnabled)
            spinner.setBackgroundResource(R.drawable.timesheet_enable)
        else
            spinner.setBackgroundResource(R.drawable.timesheet_disabled)
    }

    /**
     * A spinner is enabled only when its day is approvable on this approval and the current
     * context's permissions allow timesheet editing; either one being false locks that day.
     */
    private fun setTimeSpinners(holder: ProjectListViewHolder, currentApproval: Approvals){
        val timesheetEditable = view.chimeApplication.currentChimeMobileContext.permissions.timesheetEditable
        val controller = TimesheetDateController()

                SetEnabled(holder.view.findViewById(R.id.sp_sat_edit), currentApproval.day1IsApprovable  && timesheetEditable)

                SetEnabled(holder.view.findViewById(R.id.sp_sun_edit), currentApproval.day2IsApprovable && timesheetEditable)

                SetEnabled(holder.view.findViewById(R.id.sp_mon_edit), currentApproval.day3IsApprovable && timesheetEditable)

                SetEnabled(holder.view.findViewById(R.id.sp_tue_edit), currentApproval.day4IsApprovable && timesheetEditable)

                SetEnabled(holder.view.findViewById(R.id.sp_wed_edit), currentApproval.day5IsApprovable && timesheetEditable)

                SetEnabled(holder.view.findViewById(R.id.sp_thu_edit), currentApproval.day6IsApprovable && timesheetEditable)

                SetEnabled(holder.view.findViewById(R.id.sp_fri_edit), currentApproval.day7IsApprovable && timesheetEditable)

        // The 25 is only an initial capacity; the list grows to however many steps the loop below
        // produces.
        val times = ArrayList<Time>(25)
        val times1 = ArrayList<String>();
        times1.add(currentApproval.day1Time)

        val times2 = ArrayList<String>();
        times2.add(currentApproval.day2Time)

        val times3 = ArrayList<String>();
        times3.add(currentApproval.day3Time)

        val times4 = ArrayList<String>();
        times4.add(currentApproval.day4Time)

        val times5 = ArrayList<String>();
        times5.add(currentApproval.day5Time)

        val times6 = ArrayList<String>();
        times6.add(currentApproval.day6Time)

        val times7 = ArrayList<String>();
        times7.add(currentApproval.day7Time)

        // The deprecated hour, minute and second constructor gives a range of 00:00:00 to
        // 16:00:00, which bounds every time the spinners offer.
        val startTime = java.sql.Time(0, 0, 0)
        val endTime = java.sql.Time(24 - 8, 0, 0)

        times.add(startTime)

        val calendar = Calendar.getInstance()
        calendar.time = startTime

        // Each pass adds one step and then appends the result, so the first value at or past the
        // end is still included. With a step of 15, the list runs 00:00, 00:15 … 16:00, giving 65
        // entries. With a step of 25, the last entry is 16:15 (39 steps, 975 minutes).
        while (calendar.time.before(endTime)) {
            // A zero rounding value is treated as one minute, because adding zero would never move
            // the calendar past endTime.
            if (currentApproval.roundDownToNearestMinute == 0)
                calendar.add(Calendar.MINUTE, 1)
            else
                calendar.add(Calendar.MINUTE, currentApproval.roundDownToNearestMinute)
            times.add(java.sql.Time(calendar.timeInMillis))
        }

        // Each day gets its own list so that its index 0 can hold that day's stored time, followed
        // by the same formatted slots; the stored value may therefore appear twice.
        times.forEach { times1.add(controller.formatTimeInterval(it.toString())) }
        times.forEach { times2.add(controller.formatTimeInterval(it.toString())) }
        times.forEach { times3.add(controller.formatTimeInterval(it.toString())) }
        times.forEach { times4.add(controller.formatTimeInterval(it.toString())) }
        times.forEach { times5.add(controller.formatTimeInterval(it.toString())) }
        times.forEach { times6.add(controller.formatTimeInterval(it.toString())) }
        times.forEach { times7.add(controller.formatTimeInterval(it.toString())) }

        getArrayAdapter(times1, holder.view.findViewById(R.id.sp_sat_edit))
        getArrayAdapter(times2, holder.view.findViewById(R.id.sp_sun_edit))
        getArrayAdapter(times3, holder.view.findViewById(R.id.sp_mon_edit))
        getArrayAdapter(times4, holder.view.findViewById(R.id.sp_tue_edit))
        getArrayAdapter(times5, holder.view.findViewById(R.id.sp_wed_edit))
        getArrayAdapter(times6, holder.view.findViewById(R.id.sp_thu_edit))
        getArrayAdapter(times7, holder.view.findViewById(R.id.sp_fri_edit))
    }

    private fun getArrayAdapter(times: ArrayList<String>, spinner: Spinner) {
        // The TimesheetView is passed as the Context. The closed spinner uses the app layout, and
        // the opened list uses the platform's dropdown item layout.
        val adapter = ArrayAdapter<String>(view, R.layout.layout_spinner_timesheet, times)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

    }

    /**
     * The first title and hour type come from the current approval, and the second ones come from
     * the next approval.
     */
    private fun setChimeTimeTypes(holder: ProjectListViewHolder, currentApproval: Approvals, nextApproval: Approvals){
        holder.view.findViewById<TextView>(R.id.tv_type_one_title).text = currentApproval.role
        holder.view.findViewById<TextView>(R.id.tv_type_two_title).text = nextApproval.role

        approvalsController.getHourTypeOne(holder, currentApproval)
        approvalsController.getHourTypeTwo(holder, nextApproval)

        // The button state follows the next approval's approvable flag
        if(nextApproval.isApprovable){
            holder.view.findViewById<Button>(R.id.btn_authenticate_approval).setBackgroundColor(view.chimeApplication.currentChimeMobileContext.PrimaryColour())
            holder.view.findViewById<Button>(R.id.btn_authenticate_approval).alpha = 1f

        }else{
            holder.view.findViewById<Button>(R.id.btn_authenticate_approval).setBackgroundColor(Color.parseColor("#77797c"))
            holder.view.findViewById<Button>(R.id.btn_authenticate_approval).alpha = 0.1f
        }
    }

    /**
     * Maps day1 through day7 approved flags to the Saturday-to-Friday status labels.
     */
    private fun checkDailyApprovals(holder: ProjectListViewHolder, currentApproval: Approvals){
        checkApprovalStatus(holder.view.findViewById(R.id.tv_sat_status), currentApproval.day1IsApproved)
        checkApprovalStatus(holder.view.findViewById(R.id.tv_sun_status), currentApproval.day2IsApproved);
        checkApprovalStatus(holder.view.findViewById(R.id.tv_mon_status), currentApproval.day3IsApproved);
        checkApprovalStatus(holder.view.findViewById(R.id.tv_tue_status), currentApproval.day4IsApproved);
        checkApprovalStatus(holder.view.findViewById(R.id.tv_wed_status), currentApproval.day5IsApproved);
        checkApprovalStatus(holder.view.findViewById(R.id.tv_thu_status), currentApproval.day6IsApproved);
        checkApprovalStatus(holder.view.findViewById(R.id.tv_fri_status), currentApproval.day7IsApproved);
    }

    private fun checkApprovalStatus(textView: TextView, isDayApproved: Boolean){
        // An unapproved day shows a dash, and an approved day shows a check mark character.
        if(isDayApproved == false){
            textView.text = "-"
        }else{
            textView.text = "\u2705"
        }
    }

    /**
     * Reads weekInitials[0] to weekInitials[6]; an array shorter than seven throws an index
     * exception on bind.
     */
    private fun setDayOfWeekInitials(holder: ProjectListViewHolder){
        holder.view.findViewById<TextView>(R.id.tv_sat_day).text = weekInitials[0]
        holder.view.findViewById<TextView>(R.id.tv_sun_day).text = weekInitials[1]
        holder.view.findViewById<TextView>(R.id.tv_mon_day).text = weekInitials[2]
        holder.view.findViewById<TextView>(R.id.tv_tue_day).text = weekInitials[3]
        holder.view.findViewById<TextView>(R.id.tv_wed_day).text = weekInitials[4]
        holder.view.findViewById<TextView>(R.id.tv_thu_day).text = weekInitials[5]
        holder.view.findViewById<TextView>(R.id.tv_fri_day).text = weekInitials[6]
    }

    /**
     * The raw stored strings are shown here without passing through formatTimeInterval, unlike the
     * spinner slots, so the two may be formatted differently.
     */
    private fun setTimes(holder: ProjectListViewHolder, currentApproval: Approvals) {
        holder.view.findViewById<TextView>(R.id.tv_chime_sat_time).text = currentApproval.day1Time
        holder.view.findViewById<TextView>(R.id.tv_chime_sun_time).text = currentApproval.day2Time
        holder.view.findViewById<TextView>(R.id.tv_chime_mon_time).text = currentApproval.day3Time
        holder.view.findViewById<TextView>(R.id.tv_chime_tue_time).text = currentApproval.day4Time
        holder.view.findViewById<TextView>(R.id.tv_chime_wed_time).text = currentApproval.day5Time
        holder.view.findViewById<TextView>(R.id.tv_chime_thu_time).text = currentApproval.day6Time
        holder.view.findViewById<TextView>(R.id.tv_chime_fri_time).text = currentApproval.day7Time
    }
}
