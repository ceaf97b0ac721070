/*
 * Lets the user photograph images for one qualification document, optionally pick an expiry date,
 * and submit them. onCreate builds the repository, then init reads the "qualification" extra,
 * seeds selectedDate with today and styles the views, and the click handlers drive the camera, the
 * date picker and submission. Each captured photo arrives in onActivityResult as a Base64 string
 * appended to imageBitmaps, which the list adapter displays and onRemoveImageListener shrinks.
 * postImages sends that list with the document's name, id and expirydate through
 * documentSetRepository and closes the screen once the success dialog finishes.
 */
package com.dalnozo.chime.chimesite.view.Profile.Qualifications

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.IDocumentSetRepository
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.DocumentSetDocument
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.SubmitDocumentsCommand
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.OkHttpDocumentSetRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add.IRemoveImage
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add.SitenoteAddAdapter

import kotlinx.android.synthetic.main.activity_add_qualification_image.*

import java.util.Calendar

class AddQualificationImage: ChimeAppCompatActivityBase(), IRemoveImage {

    private lateinit var qualification: DocumentSetDocument
    /**
     * Base64 strings of captured photos in capture order; the adapter is given this same list, so
     * removals show after notifyDataSetChanged.
     */
    private var imageBitmaps = ArrayList<String>()
    private lateinit var uiViewController: UIViewController
    /**
     * Holds year, 1-based month and day; init fills it with today, so the picker always has three
     * entries to read and write.
     */
    private var selectedDate = ArrayList<Int>()
    /**
     * Stays null until a date is picked; postImages treats null as "no expiry chosen".
     */
    private var expirydate: String? = null

    private lateinit var documentSetRepository: IDocumentSetRepository


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_qualification_image)
        documentSetRepository = OkHttpDocumentSetRepository(this.getChimeApplication(), this.getChimeApplication().webClient)
        // Must run before any click can fire, since the handlers read qualification and
        // selectedDate set up here.
        init()

        iv_back.setOnClickListener {
            onBackPressed()
        }

        btn_postimages.setOnClickListener {
            postImages()
        }

        li_adddate.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    selectedDate[0] = year
                    // The picker reports 0-based months; storing month + 1 keeps the yyyy-MM-dd
                    // text correct, so March arrives as 2 and is stored as 3.
                    selectedDate[1] = monthOfYear + 1
                    selectedDate[2] = dayOfMonth

                    // The display form reformats the same pieces, so year Y, month 3, day 5 shows
                    // as "05 Mar Y".
                    tv_datetime_title.text = ChimeAndroidApplication.convertDateTime(
                        "${selectedDate[0]}-${selectedDate[1]}-${selectedDate[2]}",
                        "yyyy-MM-dd", "dd MMM yyyy"
                    )
                    // The same date in the timestamp pattern carried by the submit command.
                    expirydate = ChimeAndroidApplication.convertDateTime(
                        "${selectedDate[0]}-${selectedDate[1]}-${selectedDate[2]}",
                        "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss"
                    )
                },
                selectedDate[0],
                selectedDate[1] - 1,
                selectedDate[2]
            )

            datePickerDialog.show()
        }

        li_addimage.setOnClickListener {
            // Request code 1 marks the camera result and 2 the permission request;
            // onActivityResult and onRequestPermissionsResult match on these.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 2)
            }
        }
    }

    private fun postImages() {
        // The progress dialog is shown first, so the missing-expiry path must dismiss it before
        // showing its message.
        uiViewController.displayProgressDialog(this)
        // Only documents with expiryRequired need a date; others submit with expirydate still
        // null.
        if (qualification.expiryRequired && expirydate == null){
            uiViewController.dismissDialog()
            uiViewController.showDialogWithMessage(
                this.chimeMobileContext().stringManager
                    .getString("f10fa738-7a95-4700-bf5c-59a3cb4f02f4",
                        "You need to add an expiry date for the document")
            )
            return
        }

        // The callback switches to the UI thread before showing the success dialog, whose own
        // callback finishes the activity.
        documentSetRepository.SubmitDocument(SubmitDocumentsCommand(imageBitmaps, qualification.name, qualification.id, expirydate)){
            runOnUiThread {
                uiViewController.showSuccessDialog(this){
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val extras = data?.extras
            // With no output URI given, ACTION_IMAGE_CAPTURE returns a small thumbnail bitmap
            // under the "data" extra.
            val imageBitmap = extras?.get("data") as Bitmap
            imageBitmaps.add(ChimeAndroidApplication.bitmapToBase64(imageBitmap))
            // A new adapter is built after each capture over the shared list, so it always
            // reflects every photo so far.
            rv_vertical.adapter =
                SitenoteAddAdapter(this.getChimeApplication(), this, imageBitmaps, this)
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2) {
            // grantResults is empty when the request is cancelled; the camera opens only on a
            // grant, otherwise nothing happens.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)
            }
        }
    }

    override fun onRemoveImageListener(base64Image: String) {
        // remove drops the first equal string, so of two identical captures only one goes per
        // call.
        imageBitmaps.remove(base64Image)
        rv_vertical.adapter?.notifyDataSetChanged()
    }

    private fun init() {
        // The starting intent must carry a DocumentSetDocument under "qualification".
        qualification = intent.getSerializableExtra("qualification") as DocumentSetDocument
        // Month is stored 1-based here too, matching what the date listener writes.
        selectedDate.add(Calendar.getInstance().get(Calendar.YEAR))
        selectedDate.add(Calendar.getInstance().get(Calendar.MONTH) + 1)
        selectedDate.add(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        setViews()

        uiViewController = UIViewController(this)

        rv_vertical.layoutManager = LinearLayoutManager(this)

    }

    private fun setViews(){
        tv_title.text = chimeMobileContext().stringManager.getString("1ece6adc-6587-451f-ae4a-a938f8bdbc3e","Qualifications")
        tv_addimage.text = chimeMobileContext().stringManager.getString("8402c7d1-4109-472d-8c71-817b331997f8","Add Image")
        btn_postimages.text = chimeMobileContext().stringManager.getString("d7e3cc8d-9f27-45b0-bd68-d785142566d9","Add DocumentSet")
        tv_adddate.text = chimeMobileContext().stringManager.getString("0e56ef2d-7912-4980-b969-0daa527880f0","Click here to add a date")

        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        btn_postimages.setTextColor(chimeMobileContext().ButtonColour())

        //Hide if qualification does not have an expiry
        if (!qualification.expiryRequired){
            // With the row hidden, no date can be picked and expirydate stays null.
            li_adddate.visibility = View.GONE
        }
    }
}
