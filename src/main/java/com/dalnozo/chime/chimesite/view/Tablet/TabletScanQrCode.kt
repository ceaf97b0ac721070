/*
 * Runs the tablet QR login. onCreate checks connectivity first and sends the user to
 * TabletOfflineError when offline. Otherwise it starts a ZXing scan that beeps, accepts only QR
 * codes and uses CaptureTabletLogin as the camera screen. The scanned text comes back through
 * onActivityResult. Text that passes URLUtil.isValidUrl goes to LogInUserFromChimeMagicLink, and
 * its callback opens TabletSiteList on success or TabletLoginError on failure. Every route ends by
 * finishing this activity, so it never stays on the back stack.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.google.zxing.integration.android.IntentIntegrator

import com.dalnozo.chime.chimesite.controllers.UIViewController

class TabletScanQrCode: ChimeAppCompatActivityBase()
{
    /**
     * Assigned only in the online branch of onCreate. That branch is also the only path that
     * starts a scan, which is what produces a result.
     */
    private lateinit var scanIntegrator: IntentIntegrator
    private val controller = UIViewController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is set before the connectivity check, so a content view exists even when the
        // activity finishes at once.
        setContentView(R.layout.activity_web_login)

        if (!this.getChimeApplication().HasInternetConnection()) {
            this.startActivity(Intent(this, TabletOfflineError::class.java))
            this.finish()
        } else {
            scanIntegrator = IntentIntegrator(this)
            // The string manager returns a localized prompt, with the English text as its second
            // argument.
            val prompt = chimeMobileContext().stringManager.getString("0a247992-c42-427f-89f8-32db2293b04a","Please scan the QR on your Chime Mobile App")

            //Open a view with the camera to scan the users QR code
            scanIntegrator
                    .setBeepEnabled(true)
                    .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                    .setCaptureActivity(CaptureTabletLogin::class.java)
                    .setPrompt(prompt)
                    .initiateScan()
        }
    }

    /**
     * Runs when the capture activity returns. parseActivityResult turns the request code, result
     * code and intent into the scanned contents.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        //If the user has obtained a result then lets load the login for that URL
        val scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)

        //If no results, then simply close
        if (scanningResult.contents == null || scanningResult.contents == "") {
            // Null or empty contents, such as when the scanner closes without reading a code, just
            // close this screen and show no error page.
            this.finish()
        } else {
            //Attempt login if the URL appears correct
            if (URLUtil.isValidUrl(scanningResult.contents))
            {
                // The login is asynchronous, so navigation happens inside the callback. Both
                // Outcome branches start the next screen before finishing.
                this.getChimeApplication().LogInUserFromChimeMagicLink(scanningResult.contents) { result ->
                    when (result) {
                        is Outcome.Success -> {
                            //Load the next page
                            this.startActivity(Intent(this@TabletScanQrCode,TabletSiteList::class.java))
                            // Finishing here means pressing back from the site list does not
                            // return to this scanning host.
                            this.finish()
                        }
                        is Outcome.Error -> {
                            //Report failure
                            this.startActivity(Intent(this@TabletScanQrCode,TabletLoginError::class.java))
                            this.finish()
                        }
                    }
                }
            } else {
                //Report failure
                this.startActivity(Intent(this@TabletScanQrCode,TabletLoginError::class.java))
                // Text that is not a valid URL never reaches the login call and goes straight to
                // the same error screen as a failed login.
                this.finish()
            }
        }
    }
}
