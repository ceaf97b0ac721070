/*
 * Shows one user's clocking history as a vertical list. onCreate reads the User passed in the
 * intent, builds the clocking repository from the application's web client, sets up the list and
 * starts the history request. The repository's callback later hands back the records, which are
 * wrapped in a ClockingHistoryAdapter on the UI thread. The title and colours come from the mobile
 * context.
 */
package com.dalnozo.chime.chimesite.view.Profile.ClockingHistory

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Clockings.IClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Clockings.OkHttpClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_recyclerview_generic.*

class ClockingHistoryActivity : ChimeAppCompatActivityBase() {

    private lateinit var uiViewController : UIViewController
    private lateinit var clockingRepository: IClockingRepository
    private lateinit var contact: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)

        // The launching intent must carry a User under the "contact" key; if that extra is missing
        // or is another type, this cast throws.
        contact = intent.getSerializableExtra("contact") as User

        clockingRepository = OkHttpClockingRepository(chimeApplication, this.chimeApplication.webClient)

        uiViewController = UIViewController(this)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_vertical)
        recyclerView.layoutManager = LinearLayoutManager(this)

        getClockingHistory()

        // Uses the localised title when the string manager has text for this key, and otherwise
        // the English fallback.
        tv_title.text = chimeMobileContext().stringManager.getString("61829b71-29bd-458c-8973-0069fa41a922") ?: "Clocking History"

        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        iv_back.setOnClickListener {
            onBackPressed()
        }



    }

    private fun getClockingHistory(){

        clockingRepository.GetClockingHistory(contact) {
            // Views may only be changed on the UI thread, so the adapter is installed through
            // runOnUiThread.
            runOnUiThread {
            rv_vertical.adapter = ClockingHistoryAdapter(this, it)
            uiViewController.dismissDialog()
            }
        }

    }
}
