/*
 * Shows the offline error screen, which just finishes either after twenty seconds or when its
 * button is pressed. Control returns to whatever screen started it.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.os.Bundle
import android.os.Handler
import android.widget.Button

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class TabletOfflineError : ChimeAppCompatActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_tablet_offline_error)
        Handler().postDelayed({ finish() }, 20000)
        findViewById<Button>(R.id.back_to_tablet_login).setOnClickListener {
            finish()
        }
    }
}
