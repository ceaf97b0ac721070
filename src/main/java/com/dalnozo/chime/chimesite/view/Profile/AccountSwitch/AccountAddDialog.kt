/*
 * Collects a phone number and passcode in a dialog, tries to sign that account in through the
 * application, and on success saves the pair to shared preferences and restarts at SplashScreen.
 * The click handler shows a progress dialog, joins the two fields with a dash and hands them to
 * checkAccount. checkAccount splits them back into a ChimeInvitationCode and calls
 * LogInUserFromChimeInvitationCode. It records the outcome in accountCheck and then invokes the
 * callback, which reads that field to choose between success and an error message. Every UI change
 * is posted through activity.runOnUiThread, and the progress dialog is dismissed after either
 * branch.
 */
package com.dalnozo.chime.chimesite.view.Profile.AccountSwitch

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeInvitationCode
import com.dalnozo.chime.chimesite.view.Signin.SplashScreen

class AccountAddDialog(
    val chimeAndroidApplication: ChimeAndroidApplication,
    context: Context,
    val activity: Activity,
    val uiViewController:UIViewController) : Dialog(context) {
    /**
     * Written by checkAccount just before it runs its callback, so the callback sees the outcome
     * of the attempt it was passed for; false until the first attempt finishes.
     */
    internal var accountCheck: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_account_add)
        // Each label is looked up by key with an English fallback; the !! makes onCreate throw if
        // the application has no current mobile context.
        findViewById<Button>(R.id.btn_login).text = chimeAndroidApplication.currentChimeMobileContext!!.stringManager.getString("41c0ffd7-1b12-4d9e-a740-13f691e78347", "Sign in")
        findViewById<Button>(R.id.btn_cancel).text = chimeAndroidApplication.currentChimeMobileContext!!.stringManager.getString("012c06d4-0008-4040-b14a-dc3a2228accc", "Cancel")
        findViewById<EditText>(R.id.et_phonenumber).hint = chimeAndroidApplication.currentChimeMobileContext!!.stringManager.getString("facfa554-e62a-4ed4-b220-0cae7df759bc", "Enter your phone number")
        findViewById<EditText>(R.id.et_passcode).hint = chimeAndroidApplication.currentChimeMobileContext!!.stringManager.getString("7587af6f-1512-4db3-af62-afa1ea10901f", "Enter Code")

        findViewById<Button>(R.id.btn_login).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                activity.runOnUiThread(object : Runnable
                {
                    public override fun run()
                    {
                        uiViewController.displayProgressDialog(context)
                    }
                })


                // Example: phone 5551234 and passcode 9876 become 5551234-9876, which checkAccount
                // splits at the last dash back into the two parts.
                checkAccount(findViewById<EditText>(R.id.et_phonenumber).text.toString() + "-" + findViewById<EditText>(R.id.et_passcode).text)
                {
                    if(accountCheck)
                    {
                        // Mode 0 is Context.MODE_PRIVATE; apply updates the preferences in memory
                        // at once and writes them to disk in the background, before SplashScreen
                        // is started.
                        val editor = context.getSharedPreferences("MyPreferences", 0).edit()

                        editor
                            .putString("number",findViewById<EditText>(R.id.et_phonenumber).text.toString())
                            .putString("passcode", findViewById<EditText>(R.id.et_passcode).text.toString())
                            .apply()

                        context.startActivity(Intent(context, SplashScreen::class.java))
                    }
                    else {
                        activity.runOnUiThread(object : Runnable
                        {
                            public override fun run()
                            {
                                uiViewController.showDialogWithMessage(chimeAndroidApplication.currentChimeMobileContext!!.stringManager.getString("c3d8141d-379a-46a7-9379-d1e50cdcca9c", "Those credentials failed to sign in."))
                            }})
                    }
                    // Runs after both branches, so the progress dialog shown at the start of the
                    // click is closed whether sign-in succeeded or failed.
                    activity.runOnUiThread(object : Runnable
                    {
                        public override fun run()
                        {
                            uiViewController.dismissDialog()
                        }})
                }
            }
        })

        findViewById<Button>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // Only closes the dialog; AccountSwitcher makes it non-cancelable, so this is the
                // dialog's one dismiss call.
                dismiss()
            }
        })
    }

    internal fun checkAccount(verificationCode: String, callback:  () -> Unit) {
        // The code is "<phone>-<passcode>", as the registry looks invitations up; a success signs
        // the account in and makes it the current one.
        val chimeInvitationCode = ChimeInvitationCode()
        chimeInvitationCode.phoneNumber = verificationCode.substringBeforeLast("-")
        chimeInvitationCode.invitationCode = verificationCode.substringAfterLast("-")
        // Only Outcome.Success counts as a passed check; any other outcome sets accountCheck to
        // false before the callback runs.
        chimeAndroidApplication.LogInUserFromChimeInvitationCode(chimeInvitationCode) { outcome ->
            accountCheck = outcome is Outcome.Success
            callback()
        }
    }
}
