/*
 * Captures a selfie for a punch and then hands the punch to PunchGetLocation. The punch arrives as
 * a serializable "punch" extra. If the current context does not require a selfie, it is forwarded
 * at once; otherwise the CAMERA permission is requested and the buttons are wired. Each lifecycle
 * callback is passed on to the CameraKitView. A capture decodes the bytes, rotates them on
 * tablets, stores them on the punch as Base64 and moves on, finishing this screen.
 */
package com.dalnozo.chime.chimesite.view.Punches

import android.graphics.BitmapFactory
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat

import com.camerakit.CameraKitView
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.AnalyticProperties
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.ImageHelpers.ImageRotation
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.microsoft.appcenter.analytics.Analytics

import kotlinx.android.synthetic.main.activity_punch.*

class PunchTakeSelfie : ChimeAppCompatActivityBase() {
    // Tags the CAMERA permission request so onRequestPermissionsResult can recognise its own
    // result.
    val takeSelfieRequestCode = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch)

        // If the launching intent has no Punch under "punch", this non-null cast throws.
        var punch = intent.getSerializableExtra("punch") as Punch

        // When selfies are not required, the punch goes straight to the location screen without a
        // photo.
        if(!getChimeApplication().currentChimeMobileContext.permissions.requireSelfie)
            this.LaunchGetLocation(punch);

        RequestPermisions();

      takeSelfie(punch);

    }

    // Asks only while CAMERA is not yet granted; the answer arrives in onRequestPermissionsResult
    // under takeSelfieRequestCode.
    fun RequestPermisions(){

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), takeSelfieRequestCode)
        }
    }

    override fun onStart() {
        super.onStart()
        // 1 = front camera
        this.findViewById<CameraKitView>(R.id.cv_cameraview).setFacing(1)
        this.findViewById<CameraKitView>(R.id.cv_cameraview).onStart()
    }

    override fun onResume() {
        super.onResume()
        // Facing is set to 1 again on resume, as in onStart, before the camera resumes.
        this.findViewById<CameraKitView>(R.id.cv_cameraview).setFacing(1)
        this.findViewById<CameraKitView>(R.id.cv_cameraview).onResume()

    }

    override fun onBackPressed() {
        // The camera is stopped before super, because the default back handling may finish the
        // activity.
        this.findViewById<CameraKitView>(R.id.cv_cameraview).onStop()
        super.onBackPressed()
        Log.d("Back", "Pressed")
    }

    override fun onPause() {
        this.findViewById<CameraKitView>(R.id.cv_cameraview).onPause()
        super.onPause()
    }

    override fun onStop() {
        this.findViewById<CameraKitView>(R.id.cv_cameraview).onStop()
        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are ignored.
        if (requestCode == takeSelfieRequestCode) {
            // A denial triggers the prompt again while the system still allows asking. Only the
            // first result is read because only CAMERA is requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                RequestPermisions();
            }
        }
    }
    // Passes the punch, with its photo if one was taken, to the next screen and finishes this one,
    // so back does not return here.
    fun LaunchGetLocation(punch : Punch){
        startActivity(Intent(this, PunchGetLocation::class.java).putExtra("punch", punch))
        finish()
    }
    private fun  takeSelfie(punch :Punch) {
               // The button label is looked up through the string manager by key.
               btn_takepicture.setText(chimeMobileContext().stringManager.getString("53b4a69a-c443-4e7b-939a-d22af4c9a464","Take Picture"))
        this.btn_takepicture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cv_cameraview.captureImage(object : CameraKitView.ImageCallback {
                    override fun onImage(kameraView: CameraKitView, bs: ByteArray) {
                        // The captured bytes become a Bitmap so they can be rotated and
                        // re-encoded.
                        var bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
                        // Check for tablet
                        if (getChimeApplication().isTablet) {
                            // Only on tablets is the image turned 270 degrees before it is stored.
                            bitmap = ImageRotation.rotateImage(bitmap, 270f)
                        }

                        // The photo travels inside the punch as a Base64 string, not as a file.
                        punch.photo = ChimeAndroidApplication.bitmapToBase64(bitmap)

                        // The camera is stopped before the analytics event and the move to the
                        // location screen.
                        kameraView.onStop()
                        val prop = AnalyticProperties(this@PunchTakeSelfie).genericProperties
                        Analytics.trackEvent("Picture Taken", prop)
                        LaunchGetLocation(punch);

                    }
                })
            }
        })

        btn_rotate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Only facings 0 and 1 are toggled; any other reported value leaves the camera
                // unchanged.
                Log.d("cameraFace", cv_cameraview.getFacing().toString())
                // 0 = back camera, 1 = front camera
                if(cv_cameraview.getFacing() == 0){
                    runOnUiThread( Runnable {
                            cv_cameraview.setFacing(1)
                    });

                }  else if (cv_cameraview.getFacing() == 1 ) {
                    runOnUiThread(Runnable {
                            cv_cameraview.setFacing(0)
                    });

                }
            }

        });
    }
}
