/*
 * Shows the clockings recorded under one site breakdown on a given day. The breakdown, target date
 * and site id come from the launching intent. The breakdown's name becomes the title, and the list
 * is filled later by the repository callback. The activity's theme colours are applied to the
 * container, the colour strip and the title.
 */
package com.dalnozo.chime.chimesite.view.WhosOnSite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.BreakDown
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.IWhosOnSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.OkHttpWhosOnSiteRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.ClockingLog.ClockingLogAdapter

import org.joda.time.DateTime

class SiteBreakdownTradeList : ChimeAppCompatActivityBase() {


    /**
     * Set in onCreate before any use, so a lateinit access here cannot fail unless onCreate is
     * skipped.
     */
    private lateinit var whosOnSiteRepository: IWhosOnSiteRepository
    private lateinit var uiViewController: UIViewController
    private lateinit var contactRepository: IContactRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)


        // Both repositories share the application's web client. The contact repository is created
        // only to be handed to each ClockingLogAdapter.
        whosOnSiteRepository = OkHttpWhosOnSiteRepository(chimeApplication, chimeApplication.webClient)

        contactRepository = OkHttpContactRepository(chimeApplication, chimeApplication.webClient)
        uiViewController = UIViewController(this)

        val recyclerView = findViewById<View>(R.id.rv_vertical) as RecyclerView
        // Without a layout manager the RecyclerView lays out no items, even after an adapter is
        // set.
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The `as` casts throw if the "breakdown" or "targetDate" extra is missing or of another
        // type. The caller must put both as serializable extras.
        val breakDown = intent.getSerializableExtra("breakdown") as BreakDown
        val targetDate = intent.getSerializableExtra("targetDate") as DateTime
        // getStringExtra returns null when the extra is absent, and that value is passed on to the
        // repository and adapter unchanged.
        val siteId = intent.getStringExtra("siteId")

        (findViewById<View>(R.id.container) as ConstraintLayout).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        (findViewById<View>(R.id.tv_title) as TextView).setTextColor(chimeMobileContext().ButtonColour())
        (findViewById<View>(R.id.tv_title) as TextView).text = breakDown.name

        uiViewController.displayProgressDialog(this)

        // The lookup is keyed by date, site and breakdown id. The UI-thread hop means the view
        // lookup and adapter assignment happen on the main thread whatever thread delivers the
        // clockings. Each result installs a new adapter.
        whosOnSiteRepository.WhosOnSitePeople(targetDate, siteId, breakDown.id) { clockings ->
            runOnUiThread {
                (findViewById<View>(R.id.rv_vertical) as RecyclerView).adapter = ClockingLogAdapter(chimeApplication, this, clockings, contactRepository, siteId)

            }
        }

        uiViewController.dismissDialog()

        (findViewById<View>(R.id.iv_back) as ImageView).setOnClickListener {
            // The back icon behaves the same as the system back action.
            onBackPressed()
        }
    }

}
