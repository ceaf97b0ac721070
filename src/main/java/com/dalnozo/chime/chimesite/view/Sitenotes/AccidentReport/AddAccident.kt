/*
 * Runs the screen for recording an accident against a project and sends it to the Chime API as
 * JSON. init reads the person and project ids from the launching intent and themes the views
 * before any listener can fire. Photos come from the camera: request code 2 asks for camera
 * permission and request code 1 returns a bitmap, which is stored as a base64 string in photoArray
 * and shown in the horizontal list. The list adapter calls back through IRemoveImage to drop a
 * photo. addAccident checks the required fields, posts the report, re-authenticates and retries on
 * a 401, and closes the screen on success.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.AccidentReport

import android.Manifest
import android.app.Activity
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
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add.IRemoveImage
import com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add.SitenoteAddAdapter

import java.io.IOException

import kotlinx.android.synthetic.main.activity_add_accident.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

/**
 * Implements IRemoveImage so the photo adapter, which is given this activity as a listener, can
 * report which photo the user removed.
 */
class AddAccident : ChimeAppCompatActivityBase(), IRemoveImage {

    lateinit var uiViewController: UIViewController
    private lateinit var personId: String
    private lateinit var personInjuredName: String
    /**
     * Base64 strings of the captured photos, in capture order. This list is handed to each new
     * SitenoteAddAdapter, edited by onRemoveImageListener and posted as the photos array.
     */
    private var photoArray = arrayListOf<String>()
    private lateinit var projectId: String

    /**
     * setContentView must come before init, because init and setViews reach the layout's views
     * through the synthetic properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_accident)
        init()

        iv_back.setOnClickListener {
            onBackPressed()
        }

        // Request code 1 marks the capture result and 2 the permission request; onActivityResult
        // and onRequestPermissionsResult each branch on these same numbers.
        li_add_image.setOnClickListener {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                (startActivityForResult(
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                    1
                ))
            } else {
                //request permissions but make sure to implement onRequestPermissionsResult for the result
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 2)
            }
        }

        btn_add_accident.setOnClickListener {
            addAccident()
        }


    }
    /**
     * Only a successful capture under request code 1 is handled; a cancelled capture adds nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // With no output location on the intent, the camera app returns a small bitmap under
            // the "data" extra.
            val photo: Bitmap = data?.extras?.get("data") as Bitmap
            photoArray.add(ChimeAndroidApplication.bitmapToBase64(photo))
            // A new adapter is built on every capture over the same list, so the row always shows
            // every photo taken so far.
            rv_horizontal.adapter =
                SitenoteAddAdapter(chimeApplication, this, photoArray, this)


        }

    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2) {
            // The capture starts only if the one requested permission was granted; after a denial
            // nothing more happens until the user taps again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                (startActivityForResult(
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                    1
                ))
            }
        }
    }

    /**
     * Validates the form, maps the checked radio button to a RAG id, and posts the report
     * asynchronously with OkHttp. The progress dialog is dismissed when the response arrives,
     * before the status is checked.
     */
    fun addAccident() {
        val url = "${chimeMobileContext().GetBaseApiUrl()}/Project/Accident/Create"
        // Counts the filled required fields and is true only when all three are set.
        // Whitespace-only text does not count: description "Fall", action "  " and one photo give
        // a count of 2, so the message dialog is shown instead of a post.
        val isComplete = {

            var minimumRequiredFieldsMet = 0

            if (et_description.text.toString().trim().isNotEmpty())
                minimumRequiredFieldsMet++


            if (et_action.text.toString().trim().isNotEmpty()) {
                minimumRequiredFieldsMet++
            }

            if (photoArray.isNotEmpty()) {
                minimumRequiredFieldsMet++
            }

            (minimumRequiredFieldsMet) == 3
        }
        // Red maps to 1, Amber to 2 and Green to 3. If no button is checked, id 0 and an empty
        // name are sent.
        var ragStatusId = 0
        var ragStatusName = ""
        if (rb_red.isChecked) {
            ragStatusId = 1
            ragStatusName = "Red"
        } else if (rb_amber.isChecked) {
            ragStatusId = 2
            ragStatusName = "Amber"
        } else if (rb_green.isChecked) {
            ragStatusId = 3
            ragStatusName = "Green"
        }


        if (isComplete()) {
            runOnUiThread {
                uiViewController.displayProgressDialog(this)
            }

            //do post request
            val json = JSONObject()
            json.put("ragStatusName", ragStatusName)
            json.put("ragStatusId", ragStatusId)
            json.put("description", et_description.text.toString())
            json.put("actionTaken", et_action.text.toString())
            // The base64 strings go out as a JSON array of strings, not as files.
            json.put("photos", org.json.JSONArray(photoArray))
            json.put("personId", personId)
            json.put("personInjuredName", personInjuredName)
            json.put("projectId", projectId)
            chimeApplication.webClient.okHttpClient()
                .newCall(
                    chimeApplication.webClient
                        .postRequest(url, this, json)
                )
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        runOnUiThread {
                            uiViewController.dismissDialog()
                        }
                        uiViewController.showErrorDialog(
                            chimeMobileContext().stringManager
                                .getString("16c73cb7-ab5e-4118-8fe3-342092ed0475")
                                ?: "Something went wrong whilst addind the accident report", e.toString(), "0", url
                        )
                    }

                    override fun onResponse(call: Call, response: Response) {
                        runOnUiThread {
                            uiViewController.dismissDialog()
                        }

                        val status = response.code()
                        val responseString = response.body()?.string()
                        // Only status 200 counts as success; the success dialog finishes the
                        // activity when it is acknowledged.
                        if (status == 200) {
                            runOnUiThread {
                                uiViewController.showSuccessDialog(this@AddAccident) {
                                    finish()
                                }
                            }
                        }
                        else if (status == 401) {

                            // After re-authentication the whole method runs again. It re-reads the
                            // fields, rechecks completeness and builds a new request with the
                            // refreshed session.
                            chimeApplication.webClient.let {
                                it.reAuthenticate { this@AddAccident.addAccident() }
                            }

                        }
                        else {
                            // Any other status shows the response body and status code in the
                            // error dialog.
                            uiViewController.showErrorDialog(
                                chimeMobileContext().stringManager
                                    .getString("16c73cb7-ab5e-4118-8fe3-342092ed0475")
                                    ?: "Something went wrong whilst addind the accident report", responseString!!,
                                status.toString(), url
                            )
                        }
                    }

                })
        } else {
            // The string manager looks up the text by key, and the English literal is used when it
            // returns null.
            uiViewController.showDialogWithMessage(
                chimeMobileContext().stringManager
                    .getString("9e3cd305-3ce2-4584-88b4-0164ecc02a55")
                    ?: "Please make sure you have provided a description, an action and atleast one image of the accident."
            )
        }
    }

    /**
     * The intent must carry "userId", "userName" and "projectId"; the !! operators throw if any is
     * missing. The user id is sent as personId.
     */
    private fun init() {
        personId = intent.getStringExtra("userId")!!
        personInjuredName = intent.getStringExtra("userName")!!
        projectId = intent.getStringExtra("projectId")!!
        uiViewController = UIViewController(this)
        // Photo thumbnails scroll sideways in a single row.
        rv_horizontal.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        setViews()
    }

    /**
     * Applies colours from the mobile context and looks up each label by key, keeping the English
     * fallback when a key has no text.
     */
    private fun setViews() {
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        btn_add_accident.setBackgroundColor(chimeMobileContext().PrimaryColour())
        btn_add_accident.setTextColor(chimeMobileContext().ButtonColour())

        tv_title.text =
            chimeMobileContext().stringManager.getString("7952ecaa-d22d-4bab-86f8-5d5760291e27")
                ?: "Add Accident"
        // The button uses the same key as the screen title.
        btn_add_accident.text =
            chimeMobileContext().stringManager.getString("7952ecaa-d22d-4bab-86f8-5d5760291e27")
                ?: "Add Accident"
        tv_rag_title.text =
            chimeMobileContext().stringManager.getString("2679da64-1694-4668-aeb6-1610a483174f")
                ?: "RAG Status"
        rb_red.text =
            chimeMobileContext().stringManager.getString("69f8e754-ebb2-4c2a-99cb-faaeac452fcf") ?: "Red"
        rb_amber.text =
            chimeMobileContext().stringManager.getString("9ed9741f-64b7-4072-bffa-e4aca7276e56") ?: "Amber"
        rb_green.text =
            chimeMobileContext().stringManager.getString("eebd83bc-99ce-4197-a8ba-349a92b2e8da") ?: "Green"
        tv_description_title.text =
            chimeMobileContext().stringManager.getString("5d973e03-bf42-41c6-81a9-2f391b94be43")
                ?: "Describe the accident"
        tv_action_title.text =
            chimeMobileContext().stringManager.getString("63c41cae-7756-4a5b-beaf-0c76098e5aea")
                ?: "Action taken"
        tv_image_title.text =
            chimeMobileContext().stringManager.getString("a102ee95-f979-4d5f-985b-3e7f6c0b6a10") ?: "Image"
        tv_add_image.text =
            chimeMobileContext().stringManager.getString("8402c7d1-4109-472d-8c71-817b331997f8") ?: "Add Image"
    }

    /**
     * Removes the first entry equal to the given string, so of two identical photos only one is
     * dropped. The current adapter, if any, is then told to redraw all its items.
     */
    override fun onRemoveImageListener(base64Image: String) {
        photoArray.remove(base64Image)
        rv_horizontal.adapter?.apply {
            notifyDataSetChanged()
        }
    }
}
