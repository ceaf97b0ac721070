/*
 * Runs a QR scan through the ZXing IntentIntegrator and acts on the result according to the
 * "intent" extra. onCreate picks a prompt for the mode and starts the scan. In "hepassport"
 * linking mode it also reopens any passport URL stored earlier, in HEWebview. onActivityResult
 * then handles the scanned text: in "hepassport" mode it stores the text in MyPreferences and
 * opens it in HEWebview, while other modes POST a small JSON body to it and show a success dialog.
 * intentString and isLinking are set in onCreate and read again when the result arrives.
 */
package com.dalnozo.chime.chimesite.view.WebLogin

import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.HEPassport.HEWebview
import com.google.zxing.integration.android.IntentIntegrator

import org.json.JSONObject

class QRCodeScanner : ChimeAppCompatActivityBase() {

    /**
     * Created in onCreate and used once there to configure and launch the scan.
     */
    private lateinit var scanIntegrator: IntentIntegrator
    val controller = UIViewController(this)
    /**
     * Holds the mode extra, compared below against "weblogin", "hepassport" and "qrclockin"; being
     * lateinit, it must be assigned in onCreate before onActivityResult reads it.
     */
    private lateinit var intentString :String
    private var isLinking = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_login)
        scanIntegrator = IntentIntegrator(this)

        intentString = intent.getStringExtra("intent")

        // Defaults to false when the extra is absent, and is forwarded to HEWebview on both launch
        // paths.
        isLinking = intent.getBooleanExtra("islinking", false)

        var message = ""
        if(intentString == "weblogin") {

            // Appends the server address to the localized prompt by removing "/api" from the base
            // API URL, so a base of host/api is shown as host.
            message = "${chimeMobileContext().stringManager.getString("0a247992-c422-427f-89f8-32db2293b04a",
                    "Please scan the QR code at")} ${chimeMobileContext().GetBaseApiUrl().replace("/api", "")}"

        }
        else if(intentString == "hepassport") {
            message = chimeMobileContext().stringManager.getString("7e5da2be-e3cf-4ea6-b4ed-c7d678c89334","Scan your HE Card to view your profile")
        }

        // Restricts decoding to QR codes and uses CaptureActivityPortrait as the scanner screen;
        // modes other than the two above get an empty prompt.
        scanIntegrator
                .setBeepEnabled(true)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setCaptureActivity(CaptureActivityPortrait::class.java)
                .setPrompt(message)
                .initiateScan()

        // "DEFAULT" means onActivityResult has not yet saved a passport URL.
        var url = this.getSharedPreferences("MyPreferences", 0).getString("hepassporturl", "DEFAULT")
        if(url != "DEFAULT")
        {
            if(intentString == "hepassport")
            {
                // open the stored passport url when linking
                if(isLinking) {
                    // Launched straight after initiateScan, so the stored URL opens without
                    // waiting for a new scan.
                    val intent = Intent(this, HEWebview::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("islinking", isLinking)
                    startActivity(intent)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Contents is null or empty when nothing was decoded, and that case falls through to
        // finish().
        var scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if(scanResult.contents != null && scanResult.contents != "") {

            //check its a valid url before sending the request etc

            if(!URLUtil.isValidUrl(scanResult.contents)) {
                // In "qrclockin" mode, text that is not a valid URL is not rejected and goes on to
                // the POST branch.
                if (intentString != "qrclockin")
                {
                    controller.showErrorDialog(chimeMobileContext().stringManager.getString("c27c68fa-8bea-446d-873f-06100d93f9cc", "The QR code you scanned didnt contain a valid url."), "0", "0", "QRCodeScanner")
                    finish()
                    return
                }
            }

            var recorduri = scanResult.contents

            if (intentString == "hepassport") {
                // Saved so that the next linking session can reopen this URL from onCreate.
                this.getSharedPreferences("MyPreferences", 0).edit().putString("hepassporturl", recorduri).apply()
                val intent = Intent(this, HEWebview::class.java)
                intent.putExtra("url", recorduri)
                intent.putExtra("islinking", isLinking)
                startActivity(intent)
                finish()
            }
            else {
                // The request body is always {"scan":"scanned"}; the scanned URL itself is the
                // endpoint.
                var respObj = JSONObject()
                respObj.put("scan", "scanned")

                chimeApplication.webClient.postData(recorduri, respObj.toString(), {
                    // The callback is moved onto the UI thread before the dialog is shown, and the
                    // activity finishes only when the dialog's action runs.
                    runOnUiThread { controller.showSuccessDialog(this, { -> finish() }) }

                })
            }
        }
        else
            finish()

    }

}
