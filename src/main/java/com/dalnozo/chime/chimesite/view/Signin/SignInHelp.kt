/*
 * Shows the sign-in help menu. It fades in and titles the screen. Three rows open further sign-in
 * screens for a forgotten password, a new phone and a new account. A fourth row hands off to
 * WhatsappHandler, and a back image returns to the previous screen.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.WhatsappHandler
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class SignInHelp : ChimeAppCompatActivityBase()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_sign_in_help)
        // Called right after setContentView so the fade replaces the default transition into this
        // screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "Login Help"
        findViewById<LinearLayout>(R.id.forgotPass).setOnClickListener()
        {
            val myIntent = Intent(this,ForgotPassword::class.java)
            startActivity(myIntent)
        }
        findViewById<LinearLayout>(R.id.newPhone).setOnClickListener()
        {
            val myIntent = Intent(this,NewPhoneSignIn::class.java)
            startActivity(myIntent)
        }
        findViewById<LinearLayout>(R.id.newAccount).setOnClickListener()
        {
            val myIntent = Intent(this,NewAccountSetup::class.java)
            startActivity(myIntent)
        }
        findViewById<LinearLayout>(R.id.whatApps).setOnClickListener()
        {
            // Each tap builds a new WhatsappHandler from the application and this activity.
            WhatsappHandler(getChimeApplication(),this).openWhatsapp()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener()
        {
            // Acts like the system back key, so SignIn reappears when it was the screen that
            // opened this one.
            onBackPressed()
        }
    }
}
