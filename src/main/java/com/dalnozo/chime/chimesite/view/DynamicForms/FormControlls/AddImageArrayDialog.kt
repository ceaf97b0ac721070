/*
 * A dialog that collects a series of camera photos, each followed by an optional comment, into two
 * parallel public lists that the caller can read. init starts the camera view and sets the
 * localized labels. A capture stores the photo as base64 in photoStrings, stops the camera and
 * swaps to the comment panel. Redo stores the comment and restarts the camera, while Done stores
 * the comment and dismisses. The lists stay index-aligned as long as each capture is followed by
 * exactly one Redo or Done press.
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

import kotlinx.android.synthetic.main.dialog_add_image_array.*

class AddImageArrayDialog(val chimeAndroidApplication: ChimeAndroidApplication,val activity: Activity,val position:Int) : Dialog(activity){

    // Base64 photos in capture order; read by the caller after the dialog closes.
    var photoStrings = ArrayList<String>()
    // One entry per Redo or Done press, matched by index to photoStrings.
    var commentStrings = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_add_image_array)
        init()
        btn_done.setOnClickListener {
            // A blank or whitespace-only comment is stored as "" so the comment list still gains
            // one entry for this photo; non-blank text is stored untrimmed.
            if(et_comment.text.trim().length > 0) {
                commentStrings.add(et_comment.text.toString())
            }else{
                commentStrings.add("")
            }
            dismiss()
        }


        btn_redo.setOnClickListener {
            if(et_comment.text.trim().length > 0) {
                commentStrings.add(et_comment.text.toString())
            }else{
                commentStrings.add("")
            }
            // Cleared so the next photo's comment does not start with the previous text.
            et_comment.text.clear()
            startCamera()
        }
    }

    private fun init() {
        // The camera starts before the labels are set, so the capture and rotate buttons are
        // visible and wired as soon as the dialog shows.
        startCamera()
        setViews()
    }

    private fun startCamera() {
        ckv_camera.visibility = View.VISIBLE
        btn_rotate.visibility = View.VISIBLE
        btn_takepicture.visibility = View.VISIBLE
        li_comment.visibility = View.GONE
        // facing: 0 = back camera, 1 = front camera
        ckv_camera.facing = 1
        // The camera view is driven by hand, with start and resume here and pause and stop after a
        // capture, because the dialog has no lifecycle callbacks of its own.
        ckv_camera.onStart()
        ckv_camera.onResume()
        btn_takepicture.setOnClickListener {
            ckv_camera.captureImage { cameraKitView, picature ->
                val bitmap = BitmapFactory.decodeByteArray(picature, 0, picature.size)

                // Decoded into a Bitmap and re-encoded through the application's base64 helper, so
                // the stored string comes from the helper's encoding rather than the raw capture
                // bytes.
                photoStrings.add(ChimeAndroidApplication.bitmapToBase64(bitmap))

                ckv_camera.onPause()
                ckv_camera.onStop()
                ckv_camera.visibility = View.GONE
                btn_rotate.visibility = View.GONE
                btn_takepicture.visibility = View.GONE
                li_comment.visibility = View.VISIBLE

            }

        }
        btn_rotate.setOnClickListener {
            // Toggles between 0 and 1; the label shows the mode the next capture will use.
            if(ckv_camera.facing == 0){
                ckv_camera.facing = 1
                btn_takepicture.setText("TAKE A SELFIE")
            }else if(ckv_camera.facing == 1){
                ckv_camera.facing = 0
                btn_takepicture.setText("TAKE A PICTURE")
            }
        }
    }

    private fun setViews() {
        // Each label is looked up by its key in the current context's string manager, and the
        // English text is used when the lookup returns null.
        tv_title.setText(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("3760a631-dcd8-4a67-a340-c1acd2b00d6a") ?: "Add a comment to the image" )
        et_comment.setHint(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("95386d51-f468-443b-8ec3-6f8e5d09dc0d") ?: "Press here to type..." )
        btn_redo.setText(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("9e288480-665a-4779-a14b-995adc27af54") ?: "Add Another Image" )
        btn_done.setText(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("22014d34-3c51-4fe3-ab3b-1833d6a15391") ?: "Done" )
    }
}
