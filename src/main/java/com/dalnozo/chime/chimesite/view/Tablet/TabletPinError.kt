/*
 * Shows a failed-PIN message and closes itself after five seconds, which returns to the screen
 * that opened it. It can also send the user to the site list, and it redirects to the offline
 * screen when there is no connection.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class TabletPinError : ChimeAppCompatActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tablet_pin_error)
        if (!chimeApplication.HasInternetConnection()) {
            startActivity(Intent(this, TabletOfflineError::class.java))
            finish()
        } else {

            // The handler is bound to the UI thread and finishes this screen 5000 ms (5 s) after
            // creation.
            var mHandler = Handler()
            mHandler.postDelayed({
                finish()
            }, 5000)

            // Opens the site list and closes this screen, so the back stack does not return here.
            findViewById<Button>(R.id.back_to_select_site)!!.setOnClickListener {
                val nextIntent = Intent(this, TabletSiteList::class.java)
                startActivity(nextIntent)
                finish()
            }
        }
    }
}
