/*
 * Lets a user sign in on a new phone by posting the hardware id and the typed mobile number to a
 * recovery endpoint, then acting on the numeric responseCode in the reply. The request runs
 * asynchronously through OkHttp. Its callback dismisses the progress dialog on the UI thread and
 * then does one of three things: shows an error, shows a success dialog that closes the screen, or
 * switches the screen into a registry picker. Once the picker is shown, choosing a spinner entry
 * stores registryId, and the next press of the post button sends that id with the same request.
 * The spinner listener reads registryList, which is only assigned in multipleAccountsUI.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Platform.Registry
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NewPhoneSignIn: ChimeAppCompatActivityBase() {

    lateinit var uiViewController: UIViewController
    private lateinit var registryNameList: ArrayList<String>
    private lateinit var registryList: ArrayList<Registry>
    /**
     * Stays null until the user picks a spinner entry; while it is null the request omits
     * registryId.
     */
    private var registryId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_phone_help)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out) //animation

        uiViewController = UIViewController(this)

        val btnBack: ImageView = findViewById(R.id.iv_back)
        btnBack.setOnClickListener {
            onBackPressed()
        }

        val textViewTitle: TextView = findViewById(R.id.tv_title)
        textViewTitle.text = "Sign in with a new Phone"

        val buttonFinish: Button = findViewById(R.id.btn_post)
        buttonFinish.setOnClickListener {
            checkPhoneNumber()
        }

        val spRegistry: Spinner = findViewById(R.id.sp_registry)
        spRegistry.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes registryList, which is filled in the same order as the
                // adapter's registryNameList, so the chosen name maps to its Registry.
                registryId = registryList[position].registryId
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    private fun checkPhoneNumber() {

        uiViewController.displayProgressDialog(this) //Display the indicator

        val json = JSONObject()
        json.put("hardwareId", chimeApplication.chimeApplicationData.hardwareId);

        val phoneNumber: EditText = findViewById(R.id.et_phone_number)
        json.put("mobileNumber", phoneNumber.text.toString());

        // Copied to a local so the smart cast to non-null holds across the check.
        val cRegistryId = registryId
        if (cRegistryId != null){
            json.put("registryId", cRegistryId);
        }

        val url = "https://registry.sample-company.example/api/PasswordRecovery/Mobile"
        val client = chimeApplication.webClient.okHttpClient()
        val request = chimeApplication.webClient.postRequest(url, this, json)
        // enqueue runs the callback on an OkHttp background thread, which is why the view work
        // inside it is wrapped in runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {

                runOnUiThread {
                    uiViewController.dismissDialog() //Dismiss the progress indicator
                }

                // string() consumes the body, so it is read once here and the same text is reused
                // for parsing and for the error details.
                val responseString = response.body()?.string()

                try {
                    val responseCodeJSONObject = JSONObject(responseString.toString())
                    val responseCodeString = responseCodeJSONObject.getString("responseCode")
                    val responseCode = responseCodeString.toInt()

                    val message = responseCodeJSONObject.getString("message")

                    // Codes 1 through 6 and 10 show the server message as an error. For example, 3
                    // passes both 3 <= 6 and 3 != 0, so the error dialog appears. Codes 0 and 51
                    // fall through to the branches below, and a code such as 7 matches no branch
                    // and shows nothing.
                    if (responseCode <= 6 && responseCode != 0 || responseCode == 10 ) {
                        uiViewController.showErrorDialog(message, responseString as String, responseCode.toString(), url)
                    } else if (responseCode == 51) {  //Multiple environment error
                        val array = responseCodeJSONObject.getJSONArray("registries")
                        multipleAccountsUI(array)
                    } else if (responseCode == 0) { //Success
                        // Parses the same text again; if success is false, no dialog is shown.
                        val json = JSONObject(responseString.toString())
                        if (json.getBoolean("success")) {
                            runOnUiThread {
                                uiViewController.showSuccessDialog(this@NewPhoneSignIn) { finish()  }
                            }
                        }
                    }
                } catch (_: JSONException) {
                    // Reached when the body is not JSON or lacks responseCode, message or
                    // registries; it is reported with code 999.
                    uiViewController.showErrorDialog("Error finding the chime registries", responseString as String, "999", url)
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    uiViewController.dismissDialog() //Dismiss the progress indicator
                }
                uiViewController.showErrorDialog(chimeMobileContext().stringManager.getString("7bdb36b0-453c-4ac2-8ef0-efc11141530c", "There seems to be a problem resetting your code."), e.toString(),  "0", url)
            }
        })
    }

    fun multipleAccountsUI(registryJSONArray: JSONArray) {

        // New lists are built on each call, replacing entries from any earlier code 51 reply.
        registryList =  arrayListOf()
        registryNameList = arrayListOf()

        runOnUiThread {
            val spRegistry: Spinner = findViewById(R.id.sp_registry)
            spRegistry.visibility = View.VISIBLE

            val editText: EditText = findViewById(R.id.et_phone_number)
            editText.visibility = View.GONE

            val textView: TextView = findViewById(R.id.tv_info)
            textView.text = "Please select a Chime environment"
        }

        for (i in 0 until registryJSONArray.length()) {

            // Each array element is turned back into text and mapped onto Registry by Gson.
            val registry = Gson().fromJson(registryJSONArray.get(i).toString(), Registry::class.java)
            registryList.add(registry)
            registryNameList.add(registry.registryName)

        }

        // This second UI-thread post is queued after the loop has finished, so the adapter is
        // bound to the complete name list.
        runOnUiThread {
            val spRegistry: Spinner = findViewById(R.id.sp_registry)
            spRegistry.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, registryNameList)
        }

    }

}
