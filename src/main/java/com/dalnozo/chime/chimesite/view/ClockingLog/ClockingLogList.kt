/*
 * Shows a list of clocking records for one project, loaded for a date the user picks. The screen
 * starts on today's date, and the project spinner is filled from live projects fetched at
 * start-up. Picking a project or a date calls getClockingLog with the current pair of values. The
 * date, the chosen site id and the project list are local variables that the listeners share.
 * Because the repositories answer through callbacks, every view update is moved onto the UI
 * thread.
 */
package com.dalnozo.chime.chimesite.view.ClockingLog

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Clockings.IClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Clockings.OkHttpClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.ISiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.OkHttpSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_clockinglog_list.*

import org.joda.time.DateTime

class ClockingLogList : ChimeAppCompatActivityBase() {

    private lateinit var siteRepository: ISiteRepository
    private lateinit var clockingRepository: IClockingRepository
    internal lateinit var contactRepository: IContactRepository
    internal lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clockinglog_list)

        // Shows and hides the progress dialog around each repository request.
        uiViewController = UIViewController(this)

        rv_vertical.layoutManager = LinearLayoutManager(this)

        siteRepository = OkHttpSiteRepository(
            chimeApplication,
            chimeApplication.webClient
        )

        clockingRepository = OkHttpClockingRepository(
            chimeApplication,
            chimeApplication.webClient
        )

        contactRepository = OkHttpContactRepository(
            chimeApplication,
            chimeApplication.webClient
        )

        // The listeners below capture and reassign these locals, so a date set in the picker is
        // used by later spinner selections too.
        var targetDate: DateTime = DateTime()
        var selectedSiteId: String? = null
        var liveProjects: ArrayList<Project> = ArrayList()

        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())

        tv_title.text = ChimeAndroidApplication.convertDateToStringFormat(targetDate.toDate(),"dd MMM yyyy")

        // Stays visible until the live project list arrives.
        uiViewController.displayProgressDialog(this)

        siteRepository.GetLiveProjects { projects ->
            runOnUiThread {
                liveProjects = projects
                // A placeholder goes in front of the project names, so spinner position n matches
                // liveProjects[n - 1].
                sp_projectspinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("Pick a project") + liveProjects.map { it.name })

                uiViewController.dismissDialog()
            }

        }

        iv_datepicker.setOnClickListener {
            DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->
                targetDate = DateTime(mYear, mMonth + 1, mDay, 0,0)
                tv_title.text = ChimeAndroidApplication.convertDateToStringFormat(targetDate.toDate(), "dd MMM yyyy")

                // If no project has been chosen yet, selectedSiteId is null and getClockingLog
                // does nothing.
                getClockingLog(targetDate, selectedSiteId)

            }, targetDate.year, targetDate.monthOfYear - 1, targetDate.dayOfMonth).show()

        }

        sp_projectspinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Skips the placeholder row; for example, position 3 selects liveProjects[2].
                if(!sp_projectspinner.getItemAtPosition(position).equals("Pick a project")) {
                    selectedSiteId = liveProjects[position - 1].id

                    getClockingLog(targetDate, selectedSiteId)
                }
            }
        }

        iv_back.setOnClickListener{
            onBackPressed()
        }
    }

    /**
     * Does nothing when siteId is null; otherwise it requests clockings for the target date and
     * site with a day count of 7.
     */
    internal fun getClockingLog(targetDate: DateTime, siteId: String?) {
        if(siteId != null) {
            runOnUiThread {
                uiViewController.displayProgressDialog(this)
            }
            clockingRepository.GetClockingsForLastNDays(
                targetDate,
                siteId,
                7
            ) { clockings ->

                runOnUiThread {
                    // Each load builds a new adapter from the returned clockings, replacing
                    // whatever list was shown before.
                    rv_vertical.adapter =
                        ClockingLogAdapter(
                            chimeApplication,
                            this,
                            clockings,
                            contactRepository,
                            siteId
                        )

                    uiViewController.dismissDialog()
                }
            }

        }
    }
}
