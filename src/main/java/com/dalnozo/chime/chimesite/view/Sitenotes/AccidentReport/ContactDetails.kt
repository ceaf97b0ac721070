/*
 * Shows a user's emergency contact details fetched from the web API, and lets the user go on to
 * record an accident. onCreate sets the layout and calls init. init reads the user and project
 * values from the launching intent, creates the UIViewController, styles and labels the views,
 * then starts the fetch. getUserDetails enqueues an OkHttp call; on a 200 response the JSON
 * becomes emergencyDetails, and setUserDataUI fills the text views on the UI thread. The three
 * intent values are passed on unchanged to AddAccident when the record button is pressed.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.AccidentReport

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.EmergencyDetails
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_emergency_contact_details.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class ContactDetails : ChimeAppCompatActivityBase() {

    /**
     * Assigned only after a 200 response in getUserDetails; setUserDataUI reads it, so it must run
     * only after that assignment.
     */
    lateinit var emergencyDetails: EmergencyDetails
    lateinit var uiViewController: UIViewController
    /**
     * These three are filled by init from the intent extras, and must be set before getUserDetails
     * builds its URL or the record button is pressed.
     */
    private lateinit var userName: String
    private lateinit var userId: String
    private lateinit var projectId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emergency_contact_details)

        // init must come after setContentView because setViews uses the synthetic view references
        // from this layout.
        init()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // Forwards the same three extras this screen received, so AddAccident works on the same
        // user and project.
        findViewById<Button>(R.id.btn_recordaccident).setOnClickListener {
            startActivity(
                Intent(this, AddAccident::class.java)
                    .putExtra("userId", userId)
                    .putExtra("userName", userName)
                    .putExtra("projectId", projectId)
            )
        }
    }

    fun getUserDetails() {
        // The userId is appended as the last path segment, so userId "42" gives the base URL
        // followed by /Contact/GetEmergencyDetails/42.
        val getUserDetailsUrl =
            chimeMobileContext().GetBaseApiUrl() + "/Contact/GetEmergencyDetails/" + userId

        // Posted to the UI thread because this method is also called again from the 401 branch of
        // the network callback.
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }

        getChimeApplication().webClient.okHttpClient()
            .newCall(getChimeApplication().webClient.getRequest(getUserDetailsUrl, this))
            .enqueue(object : Callback {
                // With no HTTP status available, the exception text is reported with code "0".
                override fun onFailure(call: Call, e: IOException) {
                    uiViewController.dismissDialog()
                    uiViewController.showErrorDialog(
                        chimeMobileContext().stringManager
                            .getString("cf3261e9-31ee-4233-8e97-3714d25af465")
                            ?: "Something went wrong whilst getting the emergency contact's details", "" +
                                e.toString(), "0", getUserDetailsUrl
                    )
                }

                override fun onResponse(call: Call, response: Response) {
                    val responseCode = response.code()
                    // The body can be read only once, so it is kept as a string for both parsing
                    // and the error dialog.
                    val responseBody = response.body()?.string()
                    if (responseCode == 200) {
                        // The body is parsed by JSONObject, turned back into a string, and then
                        // mapped by Gson onto EmergencyDetails.
                        emergencyDetails = Gson().fromJson(
                            JSONObject(responseBody).toString(),
                            EmergencyDetails::class.java
                        )
                        // OkHttp runs enqueue callbacks off the main thread, so view updates are
                        // posted back to the UI thread.
                        runOnUiThread { setUserDataUI() }
                    } else if (responseCode == 401) {
                        // Retry the request once the session has been renewed
                        getChimeApplication().webClient.reAuthenticate { getUserDetails() }
                    } else {
                        // Any status other than 200 or 401 shows the raw body and the numeric
                        // status code.
                        uiViewController.showErrorDialog(
                            chimeMobileContext().stringManager
                                .getString("cf3261e9-31ee-4233-8e97-3714d25af465")
                                ?: "Something went wrong whilst getting the emergency contact's details",
                            responseBody!!, "" + response.code(), getUserDetailsUrl
                        )
                    }
                    // Runs after every branch, including 401, where the retried getUserDetails
                    // opens a new progress dialog.
                    uiViewController.dismissDialog()
                }
            })
    }

    fun setUserDataUI() {
        // A null field from the response is shown as "N/A".
        tv_name.text = emergencyDetails.contactName ?: "N/A"
        tv_relationship.text = emergencyDetails.relationship ?: "N/A"
        tv_mobilenumber.text = emergencyDetails.phoneNumber ?: "N/A"
        tv_bloodtype.text = emergencyDetails.bloodType ?: "N/A"
    }

    private fun init() {
        // These keys must match the ones the launching activity puts in the intent.
        userId = intent.getStringExtra("userId")
        userName = intent.getStringExtra("userName")
        projectId = intent.getStringExtra("projectId")
        uiViewController = UIViewController(this)
        setViews()
        getUserDetails()
    }

    private fun setViews() {

        // Colours come from the chimeMobileContext theme, not from the layout.
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        tv_name.setTextColor(chimeMobileContext().TVColour())
        tv_relationship.setTextColor(chimeMobileContext().TVColour())
        tv_mobilenumber.setTextColor(chimeMobileContext().TVColour())
        tv_bloodtype.setTextColor(chimeMobileContext().TVColour())
        tv_name_title.setTextColor(chimeMobileContext().TVColour())
        tv_relationship_title.setTextColor(chimeMobileContext().TVColour())
        tv_mobilenumber_title.setTextColor(chimeMobileContext().TVColour())
        tv_bloodtype_title.setTextColor(chimeMobileContext().TVColour())
        btn_recordaccident.setTextColor(chimeMobileContext().ButtonColour())
        btn_recordaccident.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_username.text = userName
        // Each label is looked up in stringManager by key, and the English literal is used when
        // the lookup returns null.
        tv_title.text = chimeMobileContext().stringManager.getString("5a63b07a-d02a-4115-9a1b-a35e513b4518") ?: "Emergency contact details for"
        tv_name_title.text = chimeMobileContext().stringManager.getString("94086e0e-fa22-4c44-a2c8-20b9be8e58a3") ?: "Contact Name"
        tv_relationship_title.text = chimeMobileContext().stringManager.getString("4db20181-0bee-46ce-bf29-a08bf75bdf72") ?: "Relationship"
        tv_mobilenumber_title.text = chimeMobileContext().stringManager.getString("918b5a57-300f-4c3d-813f-ab1363d8b324") ?: "Contact Number"
        tv_bloodtype_title.text = chimeMobileContext().stringManager.getString("f892e381-f837-4922-86ad-cd65030cc46a") ?: "Blood Type"
        btn_recordaccident.text = chimeMobileContext().stringManager.getString("4a190e47-3f49-47b6-bd46-f986000e26fa") ?: "PostalAddress Accident"
    }
}
