/*
 * Lists every site with its on-site figures for one day, starting with the current date. The
 * targetDate field is shared by the title, the date picker and the fetch. Picking a day overwrites
 * the field, rewrites the title and refetches through getProjectList. Each fetch shows a progress
 * dialog and replaces the list's adapter once sites arrive.
 */
package com.dalnozo.chime.chimesite.view.WhosOnSite

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.IWhosOnSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.OkHttpWhosOnSiteRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import org.joda.time.DateTime

class SiteList : ChimeAppCompatActivityBase() {
    /**
     * Starts as the current instant. Only its date part is shown, and it becomes midnight once a
     * day is picked.
     */
    var targetDate: DateTime = DateTime()

    private lateinit var uiViewController: UIViewController

    private lateinit var whosOnSiteRepository: IWhosOnSiteRepository


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_who_on_site_list)

        whosOnSiteRepository = OkHttpWhosOnSiteRepository(chimeApplication, chimeApplication.webClient)
        uiViewController = UIViewController(this)

        val recyclerView = findViewById<View>(R.id.rv_vertical) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The first fetch starts before the title and colours are set, but its result lands in a
        // UI-thread callback.
        getProjectList(targetDate)

        (findViewById<View>(R.id.container) as ConstraintLayout).setBackgroundColor(chimeMobileContext().BackGroundColour())
        (findViewById<View>(R.id.vw_colourview) as ConstraintLayout).setBackgroundColor(chimeMobileContext().PrimaryColour())
        (findViewById<View>(R.id.tv_title) as TextView).setTextColor(chimeMobileContext().ButtonColour())
        (findViewById<View>(R.id.tv_title) as TextView).text = ChimeAndroidApplication.convertDateToStringFormat(targetDate.toDate(), "dd MMM yyyy")

        (findViewById<View>(R.id.iv_datepicker) as ImageView).setOnClickListener {
            // The picker uses 0-based months and Joda uses 1-based ones. Picking March gives month
            // 2, stored as month 3, and opening on March passes 3 - 1 = 2.
            DatePickerDialog(this, { _, year, month, day ->
                targetDate = DateTime(year, month + 1, day, 0, 0)
                (findViewById<View>(R.id.tv_title) as TextView).text = ChimeAndroidApplication.convertDateToStringFormat(targetDate.toDate(), "dd MMM yyyy")
                // The field was just reassigned, so this passes the newly picked day.
                getProjectList(targetDate)
            }, targetDate.year, targetDate.monthOfYear - 1, targetDate.dayOfMonth)
                    .show()
        }

        (findViewById<View>(R.id.iv_back) as ImageView).setOnClickListener {
            onBackPressed()
        }
    }


    /**
     * The parameter shadows the field, so the adapter receives exactly the date that was fetched.
     */
    fun getProjectList(targetDate: DateTime) {
        uiViewController.displayProgressDialog(this)

        whosOnSiteRepository.WhosOnAllSites(targetDate) { sites ->
            runOnUiThread {
                // The dialog is dismissed inside the UI-thread callback, so it stays up until
                // sites arrive. The new SiteAdapter then replaces any earlier day's list.
                uiViewController.dismissDialog()
                (findViewById<View>(R.id.rv_vertical) as RecyclerView).adapter = SiteAdapter(this, sites, targetDate)
            }
        }
    }


}
