/*
 * Shows an error screen whose short summary can be swapped for a detailed message. The 'more'
 * button hides the summary and shows the detail, the close image and the reset-login button. The
 * close image undoes exactly those four changes, so both handlers must be edited together.
 */
package com.dalnozo.chime.chimesite.view.Platform

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class Http404ErrorActivity : ChimeAppCompatActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error_mess)
        var b = findViewById<Button>(R.id.btn_more)
        b.setOnClickListener {
            findViewById<LinearLayout>(R.id.li_infolayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.li_detailed_mess).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.close_reset_mess).visibility = View.VISIBLE
            findViewById<Button>(R.id.reset_login_btn).visibility = View.VISIBLE
        }

        var ib = findViewById<ImageView>(R.id.close_reset_mess)
        ib.setOnClickListener() {
            findViewById<LinearLayout>(R.id.li_infolayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.li_detailed_mess).visibility = View.GONE
            findViewById<ImageView>(R.id.close_reset_mess).visibility = View.GONE
            findViewById<Button>(R.id.reset_login_btn).visibility = View.GONE
        }

    }

    /**
     * Finishing whenever the screen is paused removes this page from the back stack, so going back
     * from a later screen skips it.
     */
    override fun onPause() {
        finish()
        super.onPause()

    }
}
