/*
 * Shows the login error screen, which closes itself after five seconds. Its button instead opens
 * the QR scanning screen and finishes this one, so back does not return to the error.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Button

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class TabletLoginError : ChimeAppCompatActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_tablet_login_error)
        Handler().postDelayed({finish()}, 5000)
        findViewById<Button>(R.id.back_to_QR_scan).setOnClickListener {
            val intent = Intent(this, TabletScanQrCode::class.java)
            startActivity(intent)
            finish()
        }
    }
}
