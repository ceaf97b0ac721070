/*
 * Runs the phone-number-and-passcode sign-in screen. onCreate first checks connectivity. Without a
 * connection it shows a message; with one it wires the country spinner, the help and tablet links
 * and the verify button. Pressing verify shows a progress dialog and hands off to
 * OnVerifyButtonClick, which checks the fields and passes them to the application's login call.
 * That call's callback closes the screen on success or shows a retry message on error. The shared
 * UIViewController owns both the progress and message dialogs, so each path that shows progress
 * has to dismiss it or leave the screen.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.CountryAdapter
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Countries.CountryModel
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeInvitationCode
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.RegistryInvitation
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Tablet.TabletIntro

class SignIn : ChimeAppCompatActivityBase()
{
    val TAG = "Chime?SignIn"

    /**
     * Filled from the two text fields only when verify is pressed; as lateinit properties they
     * throw if read before that.
     */
    private lateinit var phoneNumber: String
    private lateinit var passcode: String
    /**
     * Set only by the spinner's selection listener, which is attached only when a connection
     * exists; replaceCountryCode reads it.
     */
    private lateinit var selectedCountry: CountryModel
    /**
     * Created in onCreate before any other use; onResume and both login callbacks depend on it
     * being initialized.
     */
    lateinit var uiViewController : UIViewController

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_sign_in)
        uiViewController = UIViewController(this)
        Log.d(TAG,"onCreate")
        // With no connection only the verify button is hidden; the spinner adapter, hints and
        // click listeners below are never set up.
        if(!chimeApplication.HasInternetConnection())
        {
            uiViewController.showDialogWithMessage("There is currently no internet connection which is required to log in. Please try again later")
            val button = findViewById<Button>(R.id.btn_verify)
            button.visibility = View.GONE
        }
        else
        {
            val spinner = findViewById<Spinner>(R.id.sp_countryspinner)
            // The adapter and the selection listener index the same countries list, so spinner
            // position n maps to countries[n].
            var countryAdapter = CountryAdapter(this, chimeApplication.chimeApplicationData.countries)
            spinner.adapter = countryAdapter
            val edittext = findViewById<EditText>(R.id.et_phonenumber)
            edittext.hint = "Enter telephone"
            val edittext2 = findViewById<EditText>(R.id.et_passcode)
            edittext2.hint = "Enter password"
            val layout = findViewById<LinearLayout>(R.id.needhelp)
            layout.setOnClickListener()
            {
                val myIntent = Intent(this,SignInHelp::class.java)
                startActivity(myIntent)
            }
            val tablet_login = findViewById<Button>(R.id.tablet_login)
            tablet_login.setOnClickListener()
            {
                val myIntent = Intent(this, TabletIntro::class.java)
                startActivity(myIntent)
            }
            val verifyButton = findViewById<Button>(R.id.btn_verify)
            verifyButton.setOnClickListener()
            {
                // The progress dialog appears before validation, so each branch in
                // OnVerifyButtonClick must dismiss it or close the screen.
                uiViewController.displayProgressDialog(this)
                OnVerifyButtonClick(this)
            }
            spinner.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener
            {
                override fun onItemSelected(parent: AdapterView<*>?, view: android.view.View?, position: Int, id: Long)
                {
                    selectedCountry = chimeApplication.chimeApplicationData.countries.get(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?)
                {
                }
            })

        }
    }



    override fun onResume()
    {
        // Clears any dialog still showing when the screen returns to the foreground;
        // uiViewController is already set because onCreate runs before onResume.
        uiViewController.dismissDialog()
        super.onResume()
    }

    /**
     * me is always this activity, passed in from the verify listener.
     */
    private fun OnVerifyButtonClick(me : SignIn)
    {
        var editText = me.findViewById<EditText>(R.id.et_phonenumber)
        phoneNumber = editText.text.toString()
        editText = me.findViewById(R.id.et_passcode)
        passcode = editText.text.toString()
        // Only exactly empty text is rejected; whitespace-only input goes on to login.
        if (phoneNumber == "" || passcode == "")
        {
            me.uiViewController.dismissDialog()
            me.uiViewController.showDialogWithMessage("Please add a phone number, and your code.")
        }
        else
        {
            // This exact phone number skips login entirely: saved application data is cleared and
            // the screen closes without dismissDialog being called.
            if (phoneNumber == "12345")
            {
                me.getChimeApplication().ClearAllSavedData()
                me.onBackPressed()
                finish()
            }else
            {
                val chimeInvitationCode = ChimeInvitationCode()
                chimeInvitationCode.phoneNumber = phoneNumber
                chimeInvitationCode.invitationCode = passcode
                // The passcode is sent as the invitation code, and the phone number is sent as
                // typed, without replaceCountryCode.
                chimeApplication.LogInUserFromChimeInvitationCode(chimeInvitationCode) { outcome: Outcome<RegistryInvitation> ->
                    when (outcome) {
                        is Outcome.Success -> {
                            Log.d(TAG, "User logged in via chime application. Goiung to close login screen")
                            // The callback may run off the main thread, so finishing and dialog
                            // work are posted back with runOnUiThread.
                            runOnUiThread {
                                me.finish()
                                me.uiViewController.dismissDialog()
                            }
                        }
                        is Outcome.Error -> {
                            Log.d(TAG, "User not got an invitation. show message to try again.")

                            runOnUiThread {
                                // Dismissing first swaps the progress dialog for the error
                                // message, leaving the user on this screen to try again.
                                me.uiViewController.dismissDialog()
                                me.uiViewController.showDialogWithMessage("We were not able to log you in with those details. Please try again and if you continue to have problems see if our help section can help")
                            }
                        }
                    }
                }
            }
        }
    }

    private fun replaceCountryCode(number: String):String
    {
        // Replace a leading "0" with the selected country's calling code, otherwise prefix it.
        var result : String
        // For example, with calling code "+44", "07700" becomes "+447700" and "7700" also becomes
        // "+447700"; an empty number throws here because substring(0, 1) needs at least one
        // character.
        if (number.substring(0, 1) == "0")
        {
            result = selectedCountry.internationalCallingCode + number.substring(1,number.length)
        }
        else
        {
            result = selectedCountry.internationalCallingCode + number
        }
        return result
    }

}
