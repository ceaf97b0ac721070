/*
 * Shows the tablet intro screen. If the application reports no internet connection, it first opens
 * the offline error screen. It then wires both the scanner button and the QR image to open the QR
 * scanning screen and close this one.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class TabletIntro : ChimeAppCompatActivityBase() {
    private lateinit var uiViewController: UIViewController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_tablet_intro)
        val context: Context = this
        uiViewController = UIViewController(context)
        // The offline screen is started without finishing or returning, so this screen stays
        // beneath it and its click listeners are still set.
        if (!getChimeApplication().HasInternetConnection()) {
            val intent = Intent(context, TabletOfflineError::class.java)
            startActivity(intent)
        }
        run {

            findViewById<Button>(R.id.qr_scanner).setOnClickListener {
                val intent = Intent(this, TabletScanQrCode::class.java)
                startActivity(intent)
                // Finishing removes the intro from the back stack, so pressing back from the
                // scanner does not come back here.
                finish()
            }

            findViewById<ImageView>(R.id.qr_code_img).setOnClickListener {
                val intent = Intent(this, TabletScanQrCode::class.java)
                startActivity(intent)
                finish()
            }

        }
    }
}
