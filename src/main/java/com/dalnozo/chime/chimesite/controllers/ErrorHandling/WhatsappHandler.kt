/*
 * Opens a WhatsApp chat with a fixed support number from the given activity, and falls back to an
 * alert when that is not possible. openWhatsapp first asks the PackageManager whether the WhatsApp
 * package is installed. If it is, it fires a VIEW intent with a whatsapp send URI. If the package
 * is missing, or no activity accepts that URI, it shows the fallback alert instead. The alert's
 * texts come from the application's current string manager with English defaults. Its buttons open
 * the WhatsApp store page or try to phone support.
 */
package com.dalnozo.chime.chimesite.controllers.ErrorHandling

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import com.dalnozo.chime.chimesite.ChimeAndroidApplication

class WhatsappHandler(val chimeAndroidApplication: ChimeAndroidApplication, val parentActivity: Activity) {


    fun openWhatsapp() {
            // The package check comes first, so a device without WhatsApp goes straight to the
            // fallback alert and no intent is built.
            if (appInstalledOrNot("com.whatsapp")) {
                try {

                    val sendIntent = Intent("android.intent.action.VIEW")
                    val url =
                        "whatsapp://send?phone=+441632960000"

                    sendIntent.data = Uri.parse(url)
                    parentActivity.startActivity(sendIntent)

                } catch (e: ActivityNotFoundException) {
                    showErrorDialog()
                }
            } else {
                showErrorDialog()
            }
    }

    //This method checks if Whatsapp is installed or not
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = parentActivity.getPackageManager()
        var app_installed: Boolean = false
        // getPackageInfo throws NameNotFoundException for an unknown package, so returning
        // normally means the package is installed; the returned info itself is not used.
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed;
    }

    //Displays an alert to install whatsapp if not installed
    private fun showErrorDialog() {
        // The dialog is built with create() and not with the builder's setters, so the title and
        // buttons are set on the AlertDialog itself before show().
        val dialog = AlertDialog.Builder(parentActivity).create()
        dialog.setTitle(
            chimeAndroidApplication.currentChimeMobileContext.stringManager.getString(
                "08e00044-d741-4559-bd95-c3ffe6cb478b",
                "Whatsapp not found on this device"
            )
        )

        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            chimeAndroidApplication.currentChimeMobileContext.stringManager.getString(
                "0c429856-7935-47bf-88eb-619857a59edb",
                "Install Whatsapp"
            ),
            DialogInterface.OnClickListener { dialog, id ->
                parentActivity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")
                    )
                )
            })

        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            chimeAndroidApplication.currentChimeMobileContext.stringManager.getString(
                "eec0385f-28f8-44eb-a21e-01d163156c9b",
                "Call Support"
            ),
            DialogInterface.OnClickListener { dialog, id ->

                if (ActivityCompat.checkSelfPermission(
                        chimeAndroidApplication,
                        Manifest.permission.CALL_PHONE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Without CALL_PHONE granted, this only asks for the permission with request
                    // code 1, and this tap does not place the call.
                    ActivityCompat.requestPermissions(
                        parentActivity,
                        arrayOf(Manifest.permission.CALL_PHONE),
                        1
                    )
                } else {
                    parentActivity.startActivity(
                        Intent(
                            "android.intent.action.CALL",
                            Uri.parse("tel:+441632960000")
                        )
                    )
                }


                parentActivity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")
                    )
                )
            })


        dialog.show()
    }
}
