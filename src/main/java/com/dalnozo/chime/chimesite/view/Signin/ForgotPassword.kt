/*
 * Runs a password recovery request for a mobile number and handles the server's answer. Pressing
 * the post button sends the hardware id, the typed number and, once known, a chosen registry id as
 * JSON in an asynchronous POST. A response code of 51 swaps the number field for a spinner filled
 * from the returned registries, and picking one stores its id in registryId, so the next press
 * sends the number plus that id. Code 0 with success true shows a success dialog that finishes the
 * activity, and error codes or unparsable bodies show an error dialog.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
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

class ForgotPassword : ChimeAppCompatActivityBase() {

    /**
     * Null until the user picks a registry, and while it is null the request leaves out
     * registryId.
     */
    private var registryId : String? = null
    /**
     * Filled by multipleAccountsUI in the same order as registryNameList, so one spinner position
     * indexes both.
     */
    private lateinit var registryList : ArrayList<Registry>
    private lateinit var registryNameList : ArrayList<String>

    lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)

        uiViewController = UIViewController(this)

        findViewById<View>(R.id.iv_back)
            .setOnClickListener {
               onBackPressed()
            }

        findViewById<TextView>(R.id.tv_title).text = "Forgot Password"

        var btnPost = findViewById<Button>(R.id.btn_post)
        btnPost.setOnClickListener {
            checkPhoneNumber()
        }

        var spRegistry = findViewById<Spinner>(R.id.sp_registry)
        // This only works after multipleAccountsUI has built registryList, because the position p2
        // is used directly as an index into it.
        spRegistry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                registryId = registryList[p2].registryId
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    private fun checkPhoneNumber() {

        // The dialog is dismissed on the UI thread in both onResponse and onFailure.
        uiViewController.displayProgressDialog(this)


        val hardwareId = chimeApplication.chimeApplicationData.hardwareId

        val url = "https://registry.example/api/PasswordRecovery/Mobile"
        val obj = JSONObject()
        obj.put("hardwareId", hardwareId)

        val etPhoneNumber = findViewById<EditText>(R.id.et_phone_number)
        // The field is read on every press, and hiding it keeps its text, so after a 51 response
        // the same number is sent again together with registryId.
        obj.put("mobileNumber",etPhoneNumber.text.toString())

        registryId?.let {
            obj.put("registryId", it)
        }

        chimeApplication.webClient.okHttpClient().newCall(chimeApplication.webClient.postRequest(url,this,obj))
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {

                    runOnUiThread {
                        uiViewController.dismissDialog()
                    }

                    val responseString = response.body()?.string()
                    try {
                        val responseObject = JSONObject(responseString.toString())
                        val code  = (responseObject.getString("responseCode")).toInt()
                        val message = responseObject.getString("message")
                        // Codes 1 to 6, any negative code and 10 count as errors. For example,
                        // code 3 shows the server message, while a code such as 7 matches no
                        // branch and shows nothing.
                        if((code <= 6 && code != 0) || code == 10) {
                            uiViewController.showErrorDialog(message,responseString!!,code.toString(),url)

                        } else {

                            // 51: the number belongs to accounts in several registries
                            if(code == 51) {

                                val array = responseObject.getJSONArray("registries")

                                multipleAccountsUI(array)

                            } else if(code == 0) {
                                // The body is parsed a second time here. A false success flag
                                // leaves the screen without a dialog, while a missing flag throws
                                // and reaches the catch below.
                                val result = (JSONObject(responseString.toString()).getBoolean("success"))
                                if(result) {
                                    runOnUiThread {
                                        uiViewController.showSuccessDialog(this@ForgotPassword,{finish()})
                                    }
                                }
                            }
                        }

                    } catch(e : JSONException) {
                        // Reached when the body is not a JSON object or lacks responseCode,
                        // message or registries, and the fixed code 999 marks this case.
                        uiViewController.showErrorDialog("Error finding the chime registries",responseString!!,"999",url)
                    }


                }
                override fun onFailure(call: Call, e: IOException) {
                    runOnUiThread {
                        uiViewController.dismissDialog()
                    }

                    // Uses the managed string when the lookup returns one and the literal text
                    // otherwise, and the failure is reported with code 0.
                    val errorMessage = chimeMobileContext().stringManager.getString("7bdb36b0-453c-4ac2-8ef0-efc11141530c")?.let {
                        it
                    } ?: run {
                        "There seems to be a problem resetting your code."
                    }
                    uiViewController.showErrorDialog(errorMessage,e.toString(),"0","https://registry.example/api/PasswordRecovery/Mobile")
                }

            })

    }

    fun multipleAccountsUI(registryJSONArray : JSONArray) {
        // Both lists are replaced on every call, so a later 51 response discards the earlier
        // registries.
        registryList = ArrayList()
        registryNameList = ArrayList()

        runOnUiThread {
            findViewById<Spinner>(R.id.sp_registry).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_phone_number).visibility = View.GONE
            findViewById<TextView>(R.id.tv_info).text = "Please select a Chime environment"
        }

        // Parsing runs on the callback thread, and the adapter is set in a later runOnUiThread
        // block after both lists are complete.
        val len = registryJSONArray.length()
        for (index in 0 until len) {
            val gson = Gson()
            val registry = gson.fromJson(registryJSONArray.get(index).toString(),Registry::class.java)
            registryList.add(registry)
            registryNameList.add(registry.registryName)
        }

        runOnUiThread {
            val spn = findViewById<Spinner>(R.id.sp_registry)
            val arrayAdapter =
                ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,registryNameList)
            spn.adapter = arrayAdapter
        }

    }

}
