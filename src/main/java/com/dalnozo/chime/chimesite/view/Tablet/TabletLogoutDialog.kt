package com.dalnozo.chime.chimesite.view.Tablet

import android.app.Activity
import android.app.Dialog
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R

/**
 * The parent activity is passed in so it can be closed on logout.
 */
class TabletLogoutDialog(val chimeAndroidApplication: ChimeAndroidApplication, val parentActivity: Activity) : Dialog(parentActivity)  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tablet_logout)

        //sign out if log out button is hit
        findViewById<ConstraintLayout>(R.id.logout_holder).setOnClickListener{
            chimeAndroidApplication.SignOutCurrentUser()
            // Order is sign out, then close the screen that opened the dialog, then dismiss the
            // dialog.
            parentActivity.finish()
            dismiss()
        }
        //darken the background while the logout modal is active
        window.setDimAmount(0.7F)
    }
}
