/*
 * Lets a user request a password reset by phone number. Tapping the post button shows a progress
 * dialog and sends the phone text and the current registryId to the repository. The callback
 * parses the JSON reply by its numeric responseCode. When code 51 arrives, the spinner is filled
 * from the returned registries and the phone field is hidden. A later tap sends the request again
 * with the registry picked in the spinner, and a success reply shows a dialog tied to finish().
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
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.IRegistryRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.OkHttpRegistryRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ForgotCode : ChimeAppCompatActivityBase() {

    /**
     * Starts null, so the first request carries no registry. It is set only when the spinner
     * reports a selection.
     */
    private var registryId: String? = null
    lateinit var uiViewController: UIViewController
    /**
     * Filled only in multipleAccountsUI. The spinner gets its adapter from the matching name list
     * only after this list is built, so the listener's index lookup follows it.
     */
    private lateinit var registryList: ArrayList<Registry>
    private lateinit var registryNameList: ArrayList<String>

    private lateinit var registryRepository: IRegistryRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        registryRepository = OkHttpRegistryRepository(chimeApplication, chimeApplication.webClient)
        uiViewController = UIViewController(this)

        val post_btn = findViewById<Button>(R.id.btn_post)
        post_btn.setOnClickListener {
            checkPhoneNumber()
        }

        val spinner = findViewById<Spinner>(R.id.sp_registry)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                registryId = registryList[position].registryId
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun checkPhoneNumber() {
        uiViewController.displayProgressDialog(this)
        val et_phone = findViewById<EditText>(R.id.et_phone_number)

        // Dialog and view changes made inside this callback are wrapped in runOnUiThread.
        registryRepository.ForgotPassword(et_phone.text.toString(), registryId) {
            runOnUiThread { uiViewController.dismissDialog() }
            try {
                val resp = JSONObject(it.toString())
                val responseCode = Integer.parseInt(resp.getString("responseCode"))
                val responseMsg = resp.getString("message")
                val registries: JSONArray
                when {
                    // Codes 1 to 6 and 10 show the server message as an error. For example, 3
                    // shows an error, while 0 falls through. Codes such as 7 match no branch and
                    // do nothing.
                    responseCode <= 6 && responseCode != 0 || responseCode == 10 ->
                        uiViewController.showErrorDialog(responseMsg, it, responseCode.toString(), "Reset Password")
                    responseCode == 51 -> {
                        registries = resp.getJSONArray("registries")
                        multipleAccountsUI(registries)
                    }
                    // Success needs both code 0 and a true success flag, read from a second parse
                    // of the raw reply. finish() is handed to the dialog as its callback.
                    responseCode == 0 && JSONObject(it).getBoolean("success") ->
                        runOnUiThread { uiViewController.showSuccessDialog(this) { finish() } }
                }
            } catch (e: JSONException) {
                // Malformed JSON or a missing key ends up here and is reported with code 999.
                uiViewController.showErrorDialog("Error finding the chime registries", it, "999", "Reset Password")
            }
        }
    }

    fun multipleAccountsUI(registryJSONArray: JSONArray) {
        // New lists on each call, so a repeated 51 reply replaces the earlier entries instead of
        // appending to them.
        registryList = ArrayList()
        registryNameList = ArrayList()

        runOnUiThread{
            val spinner = findViewById<Spinner>(R.id.sp_registry)
            spinner.visibility = View.VISIBLE

            val et_phone = findViewById<EditText>(R.id.et_phone_number)
            et_phone.visibility = View.GONE

            val tv_accounts = findViewById<TextView>(R.id.tv_info)
            tv_accounts.text = "Please select a Chime environment"
        }

        //Parse the registries from the JSONArray and fill the name list shown by the spinner
        for (i in 0 until registryJSONArray.length()) {
            // Each element is turned back into text and mapped onto Registry by Gson. Its name is
            // added at the same index, keeping spinner positions aligned with registryList.
            val registry = Gson().fromJson(registryJSONArray.get(i).toString(), Registry::class.java)
            registryList.add(registry)
            registryNameList.add(registry.registryName)
        }

        runOnUiThread{
            val spinner = findViewById<Spinner>(R.id.sp_registry)
            // The adapter is built after the loop, so it sees the full name list.
            spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, registryNameList)
        }
    }
}
