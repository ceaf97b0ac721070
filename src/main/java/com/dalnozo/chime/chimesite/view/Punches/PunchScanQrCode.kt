/*
 * Scans a project QR code for a punch in progress and passes the punch on to the selfie screen.
 * onCreate reads the punch from the intent and launches the portrait scanner at once. The result
 * comes back through onActivityResult, which decodes the code's JSON into a project reference,
 * copies its id and display name into the punch and hands the punch over.
 */
package com.dalnozo.chime.chimesite.view.Punches

import android.content.Intent
import android.os.Bundle
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.WebLogin.CaptureActivityPortrait
import com.google.zxing.integration.android.IntentIntegrator

class PunchScanQrCode : ChimeAppCompatActivityBase() {

    private lateinit var scanIntegrator: IntentIntegrator
    private lateinit var punch : Punch
    private lateinit var uiViewController : UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_login)

        punch = intent.getSerializableExtra("punch") as Punch

        uiViewController = UIViewController(this)

        scanIntegrator = IntentIntegrator(this)
        scanIntegrator
            .setBeepEnabled(true)
            .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
            .setCaptureActivity(CaptureActivityPortrait::class.java)
            .setPrompt(chimeMobileContext().stringManager.getString("47079221-2b5b-45e6-b8f8-4f5b02097af0","Please scan your project QR code"))
            .initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            // Results that this scan did not produce parse to null and are ignored. A null
            // contents, as from a cancelled scan, also returns and leaves this screen open.
            val scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data) ?: return

            if(scanningResult.contents == null)
                return

            // Malformed JSON or a missing Id or DisplayName throws here and falls to the catch, so
            // the punch is not forwarded.
            val reference = chimeApplication.gson.fromJson(scanningResult.contents, QrCodeClockingEntityReference::class.java)
            punch.projectId = reference.Id!!
            punch.projectName = reference.DisplayName!!

            val intent = Intent(this, PunchTakeSelfie::class.java)
            startActivity(intent.putExtra("punch", punch))

            finish()

        }catch (e: Exception){
            // The callback finishes the activity on the UI thread, which ends this scan attempt.
            uiViewController.showDialogWithMessage("There was an error scanning the QR code. Please try again and if the problem continues contact Acme Support") {
                runOnUiThread {
                    finish()
                }
            }
        }
    }
}
