/*
 * Binds a list of clocking records into RecyclerView rows, one row per record, showing the
 * resource's name, entity type, clock-in and clock-out times and two horizontal strips of status
 * indicators. Each bind fills the indicator strips first, then picks one of two layouts. A
 * clocked-in row opens ClockingLogPage with the record when tapped. A dimmed row turns its in-time
 * label into a clock-in action that looks up the contact and opens PunchProjectSelector with it
 * and the site id. Rows are recycled, so each branch resets the alpha, visibility and listeners
 * the other branch may have left behind.
 */
package com.dalnozo.chime.chimesite.view.ClockingLog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.view.Punches.PunchProjectSelector

import java.io.Serializable

/**
 * The list is read by position and not copied, so changes to it appear only after the adapter is
 * notified; siteId is handed on unchanged to the punch screen and may be null.
 */
class ClockingLogAdapter(
    val chimeAndroidApplication: ChimeAndroidApplication,
    val parentActivity: Activity,
    val clockingLogList: ArrayList<Clocking>,
    val contactRepository: IContactRepository,
    val siteId: String?
) : RecyclerView.Adapter<ClockingLogViewHolder>() {

    override fun getItemCount() = clockingLogList.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
        ClockingLogViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_clockinglog, parent, false)
        )

    override fun onBindViewHolder(holder: ClockingLogViewHolder, position: Int) {
        val clockingLog = clockingLogList[position]

        // Status strips are set before the branch so both layouts show them.
        setStatusIcons(holder, clockingLog)

        holder.view.findViewById<TextView>(R.id.tv_username).text =
            clockingLog.resourceEntityReference.displayName
        holder.view.findViewById<TextView>(R.id.tv_entitytype).text =
            clockingLog.resourceEntityReference.entityType

        // A default date marks a resource that has not clocked in yet
        if (!clockingLog.clockIn.equals("0001-01-01T00:00:00")) {
            // Restores full opacity and removes the clock-in action in case this holder last
            // showed a row that had not clocked in.
            holder.view.findViewById<TextView>(R.id.tv_username).alpha = 1.0f
            holder.view.findViewById<TextView>(R.id.tv_intime).setOnClickListener(null)
            holder.view.findViewById<TextView>(R.id.tv_intime).isClickable = false
            holder.view.findViewById<TextView>(R.id.tv_entitytype).alpha = 1.0f

            holder.view.findViewById<TextView>(R.id.tv_intitle).text =
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString(
                    "50410dbf-bc25-4c40-8a9f-c458775ab565",
                    "In"
                )

            // Reformats the timestamp into 12-hour time; under these pattern letters a time part
            // of 14:05:00 shows as 02:05 PM.
            holder.view.findViewById<TextView>(R.id.tv_intime).text =
                ChimeAndroidApplication.convertDateTime(
                    clockingLog.clockIn!!,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "hh:mm a"
                )

            val clockOut = clockingLog.clockOut
            // With a clock-out present both Out views are made visible again, since a recycled
            // holder may have had them hidden.
            if (clockOut != null) {
                holder.view.findViewById<TextView>(R.id.tv_outtitle).visibility = View.VISIBLE
                holder.view.findViewById<TextView>(R.id.tv_outtime).visibility = View.VISIBLE

                holder.view.findViewById<TextView>(R.id.tv_outtitle).text =
                    chimeAndroidApplication.currentChimeMobileContext.stringManager.getString(
                        "3c4e8221-9fbd-4b96-bad5-d67c2315e82d",
                        "Out"
                    )
                holder.view.findViewById<TextView>(R.id.tv_outtime).text =
                    ChimeAndroidApplication.convertDateTime(
                        clockOut,
                        "yyyy-MM-dd\'T'HH:mm:ss",
                        "hh:mm a"
                    )

            } else {

                // Without a clock-out the Out title and time are hidden rather than left showing a
                // recycled row's values.
                holder.view.findViewById<TextView>(R.id.tv_outtitle).visibility = View.GONE
                holder.view.findViewById<TextView>(R.id.tv_outtime).visibility = View.GONE
            }

            // Tapping anywhere on the row passes the whole record to ClockingLogPage, so the cast
            // needs Clocking to be Serializable at runtime or it throws.
            holder.view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    parentActivity.startActivity(
                        Intent(
                            chimeAndroidApplication,
                            ClockingLogPage::class.java
                        ).putExtra("clockingLog", clockingLog as Serializable)
                    )
                }
            })
        } else {
            // Half opacity sets apart rows that take the clock-in branch.
            holder.view.findViewById<TextView>(R.id.tv_username).alpha = 0.5f
            holder.view.findViewById<TextView>(R.id.tv_entitytype).alpha = 0.5f


            holder.view.findViewById<TextView>(R.id.tv_intime).text =
                chimeAndroidApplication.currentChimeMobileContext.stringManager.getString(
                    "d25ca054-0788-4200-beb3-e3368a12f16c",
                    "Clock In"
                )


            // Hides the out fields and blanks the In title so only the Clock In prompt shows in
            // the time slot.
            holder.view.findViewById<TextView>(R.id.tv_outtime).visibility = View.GONE
            holder.view.findViewById<TextView>(R.id.tv_outtitle).visibility = View.GONE
            holder.view.findViewById<TextView>(R.id.tv_intitle).text = ""

            // Replaces any row-level listener left from an earlier bind, so tapping a dimmed row
            // outside the prompt does nothing.
            holder.view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                }
            })

            holder.view.findViewById<TextView>(R.id.tv_intime)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The contact is looked up by the resource's id and the screen starts only
                        // inside the callback, carrying the contact and the selected site id as
                        // extras; a null id throws here.
                        contactRepository.getById(clockingLog.resourceEntityReference.id!!) { contact ->

                            parentActivity.startActivity(
                                Intent(
                                    chimeAndroidApplication,
                                    PunchProjectSelector::class.java
                                ).putExtra("contact", contact as Serializable).putExtra(
                                    "selectedSiteId",
                                    siteId
                                )
                            )
                        }
                    }
                })
        }
    }

    /**
     * Builds a fresh horizontal layout manager and ClockingStatusAdapter for both the clock-in and
     * clock-out strips on every bind, so the strips always match the current record and never a
     * recycled one.
     */
    private fun setStatusIcons(holder: ClockingLogViewHolder, clockingLog: Clocking) {
        holder.view.findViewById<RecyclerView>(R.id.rv_horizontal_in).layoutManager =
            LinearLayoutManager(chimeAndroidApplication, LinearLayoutManager.HORIZONTAL, false)

        holder.view.findViewById<RecyclerView>(R.id.rv_horizontal_in).adapter =
            ClockingStatusAdapter(
                chimeAndroidApplication,
                clockingLog.clockInStatusIndicators,
                false
            )

        holder.view.findViewById<RecyclerView>(R.id.rv_horizontal_out).layoutManager =
            LinearLayoutManager(chimeAndroidApplication, LinearLayoutManager.HORIZONTAL, false)

        holder.view.findViewById<RecyclerView>(R.id.rv_horizontal_out).adapter =
            ClockingStatusAdapter(
                chimeAndroidApplication,
                clockingLog.clockOutStatusIndicators,
                false
            )
    }

    private fun setOutIcons(holder: ClockingLogViewHolder, clockingLog: Clocking) {
    }
}
