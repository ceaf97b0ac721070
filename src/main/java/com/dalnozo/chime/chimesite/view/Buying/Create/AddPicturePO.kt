/*
 * Screen that photographs a receipt for a purchase order and uploads it. onCreate reads the order
 * id and number from the launching intent and wires the confirm button. That button starts the
 * camera if CAMERA permission is already held and requests the permission otherwise; a grant in
 * onRequestPermissionsResult then starts the camera in the same way. onActivityResult takes the
 * returned bitmap, Base64-encodes it into receiptImageString and shows it, and postPOReceipt then
 * uploads it and finishes the activity through the success dialog. Request code 1 is shared by the
 * permission request and the camera launch.
 */
package com.dalnozo.chime.chimesite.view.Buying.Create

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore

import androidx.core.app.ActivityCompat

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.IElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.OkHttpElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.UploadFileCommand
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Main.Main

import kotlinx.android.synthetic.main.activity_add_picture_po.*

class AddPicturePO : ChimeAppCompatActivityBase() {

    private lateinit var electronicDocumentRepository : IElectronicDocumentRepository
    private lateinit var purchaseOrderId: String
    private lateinit var purchaseOrderNumber: String
    // Set only in onActivityResult and read by postPOReceipt, so an upload must follow a
    // successful capture; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var receiptImageString: String
    private lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_picture_po)
        electronicDocumentRepository = OkHttpElectronicDocumentRepository(this.getChimeApplication(), this.getChimeApplication().webClient)
        uiViewController = UIViewController(this)
        // Both extras are required; a launching intent missing either one throws a
        // NullPointerException here.
        purchaseOrderNumber = intent.getStringExtra("purchaseOrderNumber")!!
        purchaseOrderId = intent.getStringExtra("id")!!
        setViews()
        btn_confirm.setOnClickListener {
            val permissionStatus = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)

            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                val cameraIntent =  Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                startActivityForResult(cameraIntent,1)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA),1)
            }

        }
        // Starts a new Main activity without finishing this one.
        iv_back.setOnClickListener {
            startActivity(Intent(this, Main::class.java))
        }
    }

    private fun postPOReceipt() {
        // runOnUiThread runs the block at once when already on the main thread, as when called
        // from onActivityResult.
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }

        // The MIME type and file name are fixed whatever bitmapToBase64 produces; the file is
        // attached to purchaseOrderId under the "ProjectPackageOrder" type.
        val command = UploadFileCommand(receiptImageString,
            "image/jpeg",
            "Reciept_Img.jpeg",
            purchaseOrderId,
            "ProjectPackageOrder")



        // The success dialog is posted to the UI thread and given finish() as its callback, so the
        // screen closes through the dialog rather than directly.
        electronicDocumentRepository.UploadDocument(command) {
            runOnUiThread{
                uiViewController.showSuccessDialog(this) {
                    finish()
                }
            }
        }
    }

    private fun setViews(){
        this.container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        this.vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        this.tv_title.setTextColor(chimeMobileContext().ButtonColour())
        btn_confirm.setTextColor(chimeMobileContext().ButtonColour())
        // Each label is looked up in stringManager by a fixed key, with the English text passed as
        // the second argument.
        tv_title.text = chimeMobileContext().stringManager.getString("64d3b49a-26f5-4906-8c74-2f514884aa46","Receipt Image")
        tv_warning.text = chimeMobileContext().stringManager.getString("0a43c3c2-1dd4-41a8-b78e-8ab400d779c8","Please ensure you add an image of your receipt when you have completed your purchase")
        tv_ponumber.text = purchaseOrderNumber
        btn_confirm.text = chimeMobileContext().stringManager.getString("c1bda639-1314-4167-92a2-6da7bdc52a77","Add receipt image")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled captures and other request codes are ignored, leaving the screen unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            // The "data" extra holds the small bitmap the camera app returns when no output file
            // is given; it is read twice, once for the upload and once for display.
            receiptImageString = ChimeAndroidApplication.bitmapToBase64((data?.extras?.get("data")) as Bitmap)
            iv_reciept.setImageBitmap(data!!.extras?.get("data") as Bitmap)
            postPOReceipt()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // An empty grantResults means the request was interrupted; a denial does nothing, so
            // the user must press the button again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val cameraIntent =  Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                startActivityForResult(cameraIntent,1)
            }
        }
    }

}
