/*
 * Lets the user replace a contact's profile picture by taking a camera photo or picking an image
 * from the library, previewing it, and uploading it. onCreate reads the User from the "contact"
 * extra, builds the repository and fills the views. The picture buttons go through
 * requestPermission, which starts the camera (after the CAMERA permission) or a content picker.
 * Results come back in onActivityResult under the same request codes, which shows the image and
 * reveals the save button. Save reads the bitmap back out of the image view and uploads it, so
 * that view is the state shared between picking and saving.
 */
package com.dalnozo.chime.chimesite.view.Profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.core.app.ActivityCompat

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_profile_image.*

class ProfileImageChanger: ChimeAppCompatActivityBase() {

    // Request codes for the two flows; onActivityResult and onRequestPermissionsResult branch on
    // them, so the two values must stay different.
    private val ChooseFromLibraryId: Int = 2
    private val TakePhotoId: Int = 1

    private lateinit var contact: User
    private lateinit var uiViewController: UIViewController
    private lateinit var contactRepository: IContactRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_image)

        contactRepository = OkHttpContactRepository(chimeApplication, chimeApplication.webClient)

        // The cast throws if the extra is missing or is not a User, so the starting intent must
        // put a User under "contact".
        contact = intent.getSerializableExtra("contact") as User
        uiViewController = UIViewController(this)
        setViews()

        btn_choose_picture.setOnClickListener()
        {
            requestPermission(ChooseFromLibraryId)
        }

        btn_take_picture.setOnClickListener()
        {
            requestPermission(TakePhotoId)
        }

        btn_save.setOnClickListener()
        {
            setProfilePicture()
        }

        iv_back.setOnClickListener()
        {
            onBackPressed()
        }
    }

    // For the camera, capture starts at once if CAMERA is already granted; otherwise the
    // permission dialog opens and onRequestPermissionsResult starts the capture. The library
    // picker is started with no permission check. Any other code does nothing.
    private fun requestPermission(requestCode: Int)
    {
        if (requestCode == TakePhotoId) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
            ) {
                startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), requestCode)
            }
        }
        else if (requestCode == ChooseFromLibraryId)
        {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(intent, ChooseFromLibraryId)
        }
    }

    private fun setProfilePicture()
    {
        uiViewController.displayProgressDialog(this)
        // The upload takes whatever the image view holds: the new pick, or the current picture
        // loaded by setViews. The cast holds because setImageBitmap wraps the bitmap in a
        // BitmapDrawable.
        val bitmap = (iv_profileimage.drawable as BitmapDrawable).bitmap
        contactRepository.setProfilePicture(contact.id!!, bitmap)
        {
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise. The activity closes only from the success dialog's callback.
            runOnUiThread()
            {
                uiViewController.showSuccessDialog(this) {finish()}
            }
        }
    }

    private fun setViews()
    {
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        btn_choose_picture.setText(chimeMobileContext().stringManager.getString("1194c684-1ad6-452d-94a7-81c63a3b93ec", "Choose from library"))
        btn_take_picture.setText(chimeMobileContext().stringManager.getString("d974447a-9098-432b-92f1-5a5bbe44a6fa", "Take picture"))
        btn_save.setText(chimeMobileContext().stringManager.getString("5f185dd4-e18d-450d-99e8-975d3513053b", "Save"))

        // When the contact is the signed-in user, the cached picture is shown without a request.
        // For anyone else, the picture is fetched, and the guide text ends with contact.name and a
        // question mark.
        if (contact.id == chimeMobileContext().userData.resourceId)
        {
            tv_guide.setText(chimeMobileContext().stringManager.getString("b53a73cd-5a20-4157-91fe-01b3548b463e", "How would you like to change your profile picture?"))
            iv_profileimage.setImageBitmap(chimeMobileContext().profilePicture)
        }
        else
        {
            contactRepository.getProfilePicture(contact.id!!)
            {
                runOnUiThread()
                {
                    tv_guide.setText(chimeMobileContext().stringManager.getString("de97abd9-aa4d-4a5d-9fcf-1703b422786a", "How would you like to change the profile picture of") + " " + contact.name + "?")
                    iv_profileimage.setImageBitmap(it)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == TakePhotoId)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                runOnUiThread()
                {
                    // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a small thumbnail
                    // Bitmap in the "data" extra, and that thumbnail is what gets saved.
                    iv_profileimage.setImageBitmap(data?.extras?.get("data") as Bitmap)
                    // Save appears only after a new image arrives. A cancelled or failed result
                    // hides it, so the old picture is not re-uploaded from here.
                    btn_save.visibility = View.VISIBLE
                }
            }
            else
            { btn_save.visibility = View.GONE }
        }
        else if (requestCode == ChooseFromLibraryId)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                runOnUiThread()
                {
                    // The picker returns a content Uri, so the image has to be loaded from it
                    iv_profileimage.setImageBitmap(MediaStore.Images.Media.getBitmap(contentResolver, data?.data as Uri))
                    btn_save.visibility = View.VISIBLE
                }
            }
            else
            { btn_save.visibility = View.GONE }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int ,permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Once the camera permission is granted, the capture starts with the same code so that
        // onActivityResult handles it. A denial, or an interrupted request that
        // returns no results, starts nothing.
        if (requestCode == TakePhotoId) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), TakePhotoId)
            }
        }
    }
}
