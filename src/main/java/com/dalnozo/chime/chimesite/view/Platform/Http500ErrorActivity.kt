/*
 * Shows a server error built from the 'errorcode' and 'errormessage' extras. Continue closes only
 * this page, while login-again signs out the user and restarts at the splash screen.
 */
package com.dalnozo.chime.chimesite.view.Platform

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Signin.SplashScreen

class Http500ErrorActivity : ChimeAppCompatActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_500_error)

        var errorMessage = intent.getStringExtra("errormessage")
        var errorCode = intent.getStringExtra("errorcode")

        // The text is replaced only when a message exists; a missing code would then show as "null
        // - message".
        if(!errorMessage.isNullOrEmpty())
        {
            findViewById<TextView>(R.id.error_500_mess).text = errorCode + " - " + errorMessage
        }

        var b = findViewById<Button>(R.id.btn_continue)
        b.setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btn_startLoginAgain).setOnClickListener {

            getChimeApplication().SignOutCurrentUser()
            startActivity(Intent(this, SplashScreen::class.java))
            // finishAffinity also closes the activities beneath this one in the task, leaving the
            // splash screen as the starting point.
            finishAffinity()
        }
    }

    override fun onPause() {
        finish();
        super.onPause()
    }

}
