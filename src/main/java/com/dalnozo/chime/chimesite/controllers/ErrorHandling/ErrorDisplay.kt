/*
 * Full-screen error activity that reads an Error and the raw response body from its launching
 * Intent, then fills the layout with localized labels, the status code and the message, plus an
 * Okay button and a support link that opens WhatsApp. If the response body reports an archived
 * account, setViews swaps in an archived-account message and sets a flag. With that flag set,
 * leaving the screen signs the user out and restarts at the splash screen instead of returning to
 * the previous activity. Both extras are non-null asserted, so a missing or mistyped extra throws
 * during onCreate.
 */
package com.dalnozo.chime.chimesite.controllers.ErrorHandling

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Signin.SplashScreen

class ErrorDisplay :  ChimeAppCompatActivityBase() {

    private lateinit var error: Error
    /**
     * Set only by setViews when the response body reports an archived account, and read by
     * onBackPressed to choose between normal back navigation and sign-out.
     */
    private var hasBeenArchived = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_errordialog)
        error =  (intent.extras!!.getSerializable("error") as? Error)!!

        this.findViewById<Button>(R.id.btn_okay).setOnClickListener{ _ ->
            finish()
            onBackPressed();
        }

        this.findViewById<LinearLayout>(R.id.li_contactsupport).setOnClickListener { _ ->
            var whatsappHandler = WhatsappHandler(this.chimeApplication,this)
            whatsappHandler.openWhatsapp()
        }

        setViews()
    }

    /**
     * Covers both the system back action and the Okay button, since the Okay handler calls this
     * method.
     */
    override fun onBackPressed() {
        if(!hasBeenArchived) {
            super.onBackPressed()
        }
        else{
            // Archived users are signed out before the splash screen starts, and finish() removes
            // this screen so back cannot return to it.
            this.chimeApplication.SignOutCurrentUser()

            val intent = Intent( this, SplashScreen::class.java)
            startActivity(intent)
            finish()
        }
    }


    private fun setViews() {

        if(this.chimeMobileContext().invitation?.data?.environment != null)
        {
            this.findViewById<TextView>(R.id.tv_version).text = "${this.chimeMobileContext().invitation?.data?.environment}, v1.38"
        }
        else
        {
            this.findViewById<TextView>(R.id.tv_version).text = "v1.38"
        }

        this.findViewById<TextView>(R.id.tv_titleText).text = this.chimeMobileContext().stringManager.getString("514b97ff-c8d2-4a72-a154-14f462d1fce3","Oops, something went wrong")
        this.findViewById<Button>(R.id.btn_okay).text = this.chimeMobileContext().stringManager.getString("8a7e5f18-9cfb-46bd-9eed-6a677af6c3a5","Okay")
        this.findViewById<TextView>(R.id.tv_contactsupport).text = this.chimeMobileContext().stringManager.getString("32237335-5c86-4965-8ca4-6f7f61ccda22","Contact Support")

        this.findViewById<TextView>(R.id.tv_status_code_text).text = "Status Code: "+ error.errorCode
        this.findViewById<TextView>(R.id.tv_errortext).text = error.error

        val source = intent.getStringExtra("responsebody")!!

        // The match is a plain substring test on the raw body, so any response containing this
        // phrase takes the archived path.
        if(source.contains("Archived people cannot have access")){
            hasBeenArchived = true


            this.findViewById<TextView>(R.id.tv_errortext).text = this.chimeMobileContext().stringManager.getString("dfcc25bb-a05b-4bb6-aad0-7d01ed5b7a22","Your account has been archived please contact your office.")
        }

    }
}
