/*
 * Shows the offline clocking list screen. It sets the title and search hint from the string
 * manager and makes the logout cog visible. The cog opens the logout dialog, and the back arrow
 * acts as an ordinary back press.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class TabletOfflineClocking : ChimeAppCompatActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_tablet_offline_clocking_list)

        setViews()
        val logoutButton = findViewById<Button>(R.id.settings_cog_logout)
        logoutButton.visibility = View.VISIBLE

        findViewById<Button>(R.id.settings_cog_logout).setOnClickListener {
            // The dialog is handed this activity, which it finishes after signing out the current
            // user.
            TabletLogoutDialog(getChimeApplication(), this).show();

        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun setViews(){
        // Each text is fetched from the string manager with a fixed key and a default string
        // passed alongside.
        findViewById<TextView>(R.id.tv_title).text = "${chimeMobileContext().stringManager.getString("b8bef248-79be-4b47-9492-ef24d5e400ec", "Staff Offline Clocking List")}"
        findViewById<EditText>(R.id.et_search).hint = "${chimeMobileContext().stringManager.getString("ca221cce-9775-438e-a47d-2eacffdb82e8", "Press here to search...")}"
    }
}
