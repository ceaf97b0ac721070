/*
 * Shows a diagnostic page for a failed request: the 'errorcode' and 'errormessage' extras fill an
 * editable text box, and a background coroutine resolves and pings two hosts. Each host's result
 * becomes a tick or cross image, with every UI change posted back through runOnUiThread. The page
 * closes on continue, on back, or on any pause.
 */
package com.dalnozo.chime.chimesite.view.Platform

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import java.net.Inet4Address

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NetworkConnectivityDiagActivity : ChimeAppCompatActivityBase() {
    /**
     * Both are set in onCreate from the intent before they are used in the error text box.
     */
    lateinit var errorMessage: String
    lateinit var errorCode: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error500_checklist)

        errorCode = intent.getStringExtra("errorcode")
        errorMessage = intent.getStringExtra("errormessage")

        var b = findViewById<Button>(R.id.btn_continue)
        b.setOnClickListener {
            finish()
        }

        var ib = findViewById<ImageView>(R.id.iv_back)
        ib.setOnClickListener {
            finish()
        }

        var etError = findViewById<EditText>(R.id.txt_errorMessage)
        etError.setText(errorCode + " - " + errorMessage)


        // Reachability checks run off the main thread; results are shown as tick/cross icons
        GlobalScope.launch {

            // runCatching turns a lookup failure into null, so a host that cannot be resolved
            // falls through to the cross icon below.
            var iAddrGoogle = runCatching { Inet4Address.getByName("google.co.uk") }.getOrNull()
            var iAddrRegistry = runCatching { Inet4Address.getByName("registry.example") }.getOrNull()

            // All four icons are hidden before any result is known, so only one of tick or cross
            // ends up visible for each host.
            runOnUiThread {
                findViewById<ImageView>(R.id.google_tick).visibility = View.GONE
                findViewById<ImageView>(R.id.google_cross).visibility = View.GONE
                findViewById<ImageView>(R.id.registry_cross).visibility = View.GONE
                findViewById<ImageView>(R.id.registry_tick).visibility = View.GONE
            }

            // isReachable waits up to 200 milliseconds; a null address and an unreachable host
            // both count as failure.
            if(iAddrGoogle?.isReachable(200) == true)
            {
                runOnUiThread {
                    findViewById<ImageView>(R.id.google_tick).visibility = View.VISIBLE
                }
            }else
            {
                runOnUiThread {
                    findViewById<ImageView>(R.id.google_cross).visibility = View.VISIBLE
                }
            }

            if(iAddrRegistry?.isReachable(200) == true)
            {
                runOnUiThread {
                    findViewById<ImageView>(R.id.registry_tick).visibility = View.VISIBLE
                }
            }else
            {
                runOnUiThread {
                    findViewById<ImageView>(R.id.registry_cross).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onPause() {
        finish();
        super.onPause()
    }
}
