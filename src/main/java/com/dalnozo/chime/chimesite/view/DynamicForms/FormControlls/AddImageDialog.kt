/*
 * A dialog that captures one photo from the camera view, which starts on the front camera. On
 * capture, the image is stored as a base64 string and the dialog dismisses itself. The caller then
 * reads the result through getPhotoString. The rotate button switches cameras and relabels the
 * capture button.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.app.Activity
import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.Window

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R

import ja.burhanrashid52.photoeditor.PhotoEditor

import kotlinx.android.synthetic.main.dialog_add_image.*

class AddImageDialog(val activity: Activity,val position:Int) : Dialog(activity) {

    // Stays null until a capture completes.
    private var photoString:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_add_image)

        // facing: 0 = back camera, 1 = front camera
        ckv_camera.facing = 1

        ckv_camera.onStart()
        ckv_camera.onResume()
        // The capture result arrives in a callback, so photoString is set only after the camera
        // returns the bytes.
        btn_takepicture.setOnClickListener {
            ckv_camera.captureImage { cameraKitView, picature ->

                val bitMap = BitmapFactory.decodeByteArray(picature, 0, picature.size)
                photoString = ChimeAndroidApplication.bitmapToBase64(bitMap)

                // The camera is stopped before dismissing so it is not left running after the
                // dialog closes.
                ckv_camera.onPause()
                ckv_camera.onStop()
                this.dismiss()
            }
        }

        btn_rotate.setOnClickListener {
            if(ckv_camera.facing == 0){
                ckv_camera.facing = 1
                btn_takepicture.setText("TAKE A SELFIE")
            }else if(ckv_camera.facing == 1){
                ckv_camera.facing = 0
                btn_takepicture.setText("TAKE A PICTURE")
            }
        }
    }

    private fun openEditor() {
        ckv_camera.onPause()
        ckv_camera.onStop()
        ckv_camera.visibility = View.GONE
        btn_rotate.visibility = View.GONE
        btn_takepicture.visibility = View.GONE
        // The non-null assertion requires a completed capture before this runs, or it throws.
        pev_photoeditor.source.setImageBitmap(ChimeAndroidApplication.base64ToBitmap(photoString!!))

        val mPhotoEditor:PhotoEditor = PhotoEditor.Builder(activity, pev_photoeditor)
                .setPinchTextScalable(true)
                .build()

        mPhotoEditor.setBrushDrawingMode(true)

    }


    override fun dismiss() {


        super.dismiss()
    }

    fun getPhotoString():String{
        // When no photo was taken, the string "empty" is stored and returned instead of null, so
        // callers must compare against that value.
        if(photoString == null) photoString = "empty"
        return photoString!!
    }
}
