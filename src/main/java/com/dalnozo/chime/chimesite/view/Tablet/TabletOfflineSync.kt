/*
 * Shows the offline data sync overview and sets its title through the string manager. The amber
 * button replaces this screen with the offline clocking list, while the back arrow acts as a
 * normal back press.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class TabletOfflineSync : ChimeAppCompatActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_tablet_offline_data_sync)

        setViews()
        findViewById<Button>(R.id.offline_amber).setOnClickListener {
            val intent = Intent(this, TabletOfflineClocking::class.java)
            startActivity(intent)
            // Finishing here means backing out of the clocking list skips this overview.
            finish()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun setViews(){
        findViewById<TextView>(R.id.project_title).text = "${chimeMobileContext().stringManager.getString("990dcd29-69b7-4957-bfb3-19a93060b664", "Offline Data and Totals Overview")}"
    }
}
