/*
 * Collects a description and photos for a new site note on the project passed in the intent, then
 * posts them through the site note repository. Tapping add image checks camera permission, offers
 * a gallery or camera picker, and stores each returned bitmap as a base64 string in imageBitmaps.
 * The strip's adapter holds that same list instance, so removals made here through IRemoveImage
 * show up after a notify. Posting needs a non-empty description; the result is handled on the UI
 * thread, and the activity finishes only after a success.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Commercial.IProjectPackageRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.ISiteNoteRepository
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get.FieldNoteModel
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.OkHttpSiteNoteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_fieldnote_add.*

class SitenoteAdd: ChimeAppCompatActivityBase(), IRemoveImage{


    private lateinit var siteNoteRepository: ISiteNoteRepository
    private lateinit var projectPackageRepository: IProjectPackageRepository
    // Base64 strings of the attached photos, in the order they were added; every
    // SitenoteAddAdapter built here reads this same instance.
    private var imageBitmaps = ArrayList<String>()
    private val packageNameList = ArrayList<String>()
    private lateinit var project: Project
    // Request codes passed to startActivityForResult and matched against requestCode in
    // onActivityResult.
    private val GALLERY = 2
    private val CAMERA = 1
    lateinit var uiViewController: UIViewController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fieldnote_add)
        siteNoteRepository = OkHttpSiteNoteRepository(chimeApplication, chimeApplication.webClient)
        // The project must arrive as a Serializable extra under "project"; a missing extra makes
        // this cast throw.
        project = intent.getSerializableExtra("project") as Project
        uiViewController = UIViewController(this)
        // setViews reads project, so it has to run after project is assigned.
        setViews()



        li_addimage.setOnClickListener {
            // With camera permission already granted the picker opens at once; otherwise it is
            // opened later from onRequestPermissionsResult, which listens for the request code 2
            // used here.
            if(ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
            ) {
                showImageDialog()
            } else {
                // If app does not have the permission then the user will be prompted to grant permissions
                ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        2
                )
            }
        }

        iv_back.setOnClickListener { onBackPressed()  }

        btn_postnote.setOnClickListener {
            postNote()
        }



    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed picker returns without touching the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA) {
                // The camera result carries its bitmap in the extras under "data".
                val bitmap = data?.extras?.get("data") as Bitmap
                imageBitmaps.add(ChimeAndroidApplication.bitmapToBase64(bitmap))
                // A new adapter is built over the same list so the strip shows the appended photo.
                rv_horizontal.adapter = SitenoteAddAdapter(chimeApplication, this, imageBitmaps, this)
            }
            if (requestCode == GALLERY) {
                // The gallery result gives a content Uri, which is decoded through the content
                // resolver.
                val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, data?.data)
                imageBitmaps.add(ChimeAndroidApplication.bitmapToBase64(bitmap))
                rv_horizontal.adapter = SitenoteAddAdapter(chimeApplication, this, imageBitmaps, this)
            }
        }
    }

    private fun showImageDialog(){
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Please Select")
        val pictureDialogItems = arrayOf("Image from gallery", "Capture image from camera")
        // which is the index of the tapped entry in pictureDialogItems: 0 opens the gallery, 1 the
        // camera.
        pictureDialog.setItems(pictureDialogItems) { _, which ->
            when (which) {
                0 -> choosePhotoFromGallary()
                1 -> takePhotoFromCamera()
            }
        }
        pictureDialog.show()
    }


    fun choosePhotoFromGallary() {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(galleryIntent, GALLERY)
    }

    private fun takePhotoFromCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(cameraIntent, CAMERA)
    }



    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            2 -> {
                // Only a grant for the first requested permission, the camera, opens the picker; a
                // denial leaves the screen as it is.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showImageDialog()
                }
            }
        }
    }


    private fun postNote() {
        // An empty description stops the post with a message; photos are optional, so an empty
        // imageBitmaps still posts.
        if(et_desctext.text.toString().isEmpty()) {
            uiViewController.showDialogWithMessage(chimeMobileContext().stringManager.getString("8985fa46-9cc4-474e-aee0-602b347e64a3", "You need to add a description"))
        }  else {
            // The progress dialog stays up until the repository calls back; the error branch
            // dismisses it before showing the error.
            uiViewController.displayProgressDialog(this)
            val model = FieldNoteModel()
            model.projectId = project.id
            model.projectName = project.name
            model.note = et_desctext.text.toString()
            model.photos = imageBitmaps
            siteNoteRepository.create(model) {
                // The success dialog touches views, so it is posted to the UI thread; the activity
                // finishes from its callback. A failed post shows the error and keeps the note here.
                runOnUiThread {
                    if (it is Outcome.Error) {
                        uiViewController.dismissDialog()
                        uiViewController.showErrorDialog(it.message, it.cause.toString(), "", "")
                    } else uiViewController.showSuccessDialog(this) {
                        finish()
                    }

                }
            }
        }
    }


    private fun setViews()
    {
        tv_projecttext.text = project.name
        tv_addimage.text = chimeMobileContext().stringManager.getString("8402c7d1-4109-472d-8c71-817b331997f8", "Add Image")
        tv_desctitle.text = chimeMobileContext().stringManager.getString("fdd3cdec-f495-4a76-bb85-c13dbdfb65c3", "Description")
        tv_projecttitle.text = chimeMobileContext().stringManager.getString("3817643f-329d-4c7e-9772-4596f6a5d8c6", "Site")
        tv_title.text = chimeMobileContext().stringManager.getString("6987dd6c-f950-4cb5-9e8f-001f88e3dd62", "Site Notes")
        btn_postnote.text = chimeMobileContext().stringManager.getString("c50cbaf6-ea82-4cb9-b2b7-c19edf05c33d", "Add Note")
        tv_desctitle.setTextColor(chimeMobileContext().TVColour());
        tv_projecttitle.setTextColor(chimeMobileContext().TVColour());
        btn_postnote.setTextColor(chimeMobileContext().ButtonColour());
        container.setBackgroundColor(chimeMobileContext().BackGroundColour());
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().WhiteColour())
        rv_horizontal.layoutManager = LinearLayoutManager(this)
        // Makes the photo strip scroll horizontally, left to right.
        rv_horizontal.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onRemoveImageListener(base64Image: String) {
        // remove drops only the first equal string, so if the same photo was added twice one copy
        // stays; because the adapter holds this same list, notifying it is enough and no new
        // adapter is needed.
        imageBitmaps.remove(base64Image)
        rv_horizontal.adapter?.notifyDataSetChanged()
    }
}
