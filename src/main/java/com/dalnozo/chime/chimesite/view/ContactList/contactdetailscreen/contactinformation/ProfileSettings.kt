/*
 * Settings screen for the signed-in account. It themes and labels its rows from the current mobile
 * context, then routes taps to support, sign-out, account switching or entries. Sign-out and
 * account switching both start a new activity and call finishAffinity, which clears this activity
 * and those below it in the task, so back cannot return to them. Entries opens on top of this
 * screen.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.WhatsappHandler
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Profile.AccountSwitch.AccountSwitcher
import com.dalnozo.chime.chimesite.view.Profile.Entries.Entries
import com.dalnozo.chime.chimesite.view.Signin.SplashScreen

class ProfileSettings : ChimeAppCompatActivityBase() {

    private lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_settings)
        uiViewController = UIViewController(this)
        setViews()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this.onBackPressed()
        }
        findViewById<LinearLayout>(R.id.li_support).setOnClickListener {
            // A new handler is built on each tap from the application and this activity.
            WhatsappHandler(getChimeApplication(), this).openWhatsapp()
        }
        findViewById<LinearLayout>(R.id.li_signout).setOnClickListener {
            this.signOut()
        }

        findViewById<LinearLayout>(R.id.li_switchaccounts).setOnClickListener {
            this.startActivity(Intent(this, AccountSwitcher::class.java))
            finishAffinity()
        }
        findViewById<LinearLayout>(R.id.li_entries).setOnClickListener {
            // Entries is started without finishing this screen, so back returns here.
            this.startActivity(Intent(this, Entries::class.java))
        }
    }

    private fun signOut() {
        // The user is signed out before the splash screen is launched and the task is cleared.
        getChimeApplication().SignOutCurrentUser()
        this.startActivity(Intent(this, SplashScreen::class.java))
        finishAffinity()
    }

    @SuppressLint("SetTextI18n")
    private fun setViews() {

        // Keeps the soft keyboard hidden when this window gets focus.
        this.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        if (getChimeApplication().chimeApplicationData.chimeMobileContexts.size > 1) {
            findViewById<LinearLayout>(R.id.li_switchaccounts).visibility
        } else {
            findViewById<LinearLayout>(R.id.li_switchaccounts).visibility
        }
        // Background, header bar and row text colours all come from the current mobile context
        // rather than from fixed resources.
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().PrimaryColour())
        // Each label is looked up by key, with the English text as the fallback.
        findViewById<TextView>(R.id.tv_title).text = this.chimeMobileContext().stringManager.getString("6b4e6f5e-d0e1-470c-9c52-17ecc4b698ce", "Settings")
        findViewById<TextView>(R.id.tv_switch).setTextColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_support).setTextColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_signout).setTextColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_switch).text = this.chimeMobileContext().stringManager.getString("32237335-5c86-4965-8cb4-6f7f61ccda22", "Switch Account")
        findViewById<TextView>(R.id.tv_support).text = this.chimeMobileContext().stringManager.getString("32237335-5c86-4965-8ca4-6f7f61ccda22", "Contact Support")
        findViewById<TextView>(R.id.tv_signout).text = this.chimeMobileContext().stringManager.getString("c513cde8-f8f5-45eb-85d6-b8770edd936f", "Sign Out")
        // The ?. chain yields null if invitation, data or environment is missing, and string
        // interpolation then prints the word null before the version suffix.
        findViewById<TextView>(R.id.tv_version_number).text =
            "${chimeMobileContext().invitation?.data?.environment}, v1.38"
    }

}
