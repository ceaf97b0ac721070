/*
 * Shows the weekly summary layout and returns to the previous screen when the back image is
 * tapped.
 */
package com.dalnozo.chime.chimesite.view.Paragon

import android.os.Bundle
import android.widget.ImageView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class TimeSheetsWeekPage : ChimeAppCompatActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_paragonsummaryweekpage)
        val ib = findViewById<ImageView>(R.id.iv_back)

        // Delegates to onBackPressed so any back handling that the activity or its base defines
        // also applies to this button.
        ib.setOnClickListener{
            onBackPressed()
        }
    }
}
