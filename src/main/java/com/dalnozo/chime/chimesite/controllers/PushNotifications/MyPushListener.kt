/*
 * Handles App Center push notifications by sending the user to the TaskList screen for the current
 * contact. When the notification has a message, it shows a cancelable dialog: the positive button
 * opens TaskList and the negative button only closes the dialog. When there is no message,
 * TaskList opens at once. Button labels come from the string manager of the current mobile
 * context.
 */
package com.dalnozo.chime.chimesite.controllers.PushNotifications

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.view.Profile.Tasks.TaskList
import com.microsoft.appcenter.push.PushListener
import com.microsoft.appcenter.push.PushNotification

import org.json.JSONObject
import java.io.Serializable

class MyPushListener(val chimeAndroidApplication: ChimeAndroidApplication) : PushListener {

    override fun onPushNotificationReceived(activity: Activity, pushNotification: PushNotification) {
        var title = pushNotification.title
        var message = pushNotification.message
        // Parsed but not used further; fails on malformed custom data
        JSONObject(pushNotification.customData)

        if (message != null) {
            var builder = AlertDialog.Builder(activity)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setCancelable(true)
            builder.setPositiveButton(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("945181f9-031d-4635-afc6-3535e956ec22", "Go to Tasks"), object : DialogInterface.OnClickListener{
                override fun onClick(p0: DialogInterface, p1: Int) {
                    val intent = Intent(activity, TaskList::class.java)
                    // The contact is passed as a Serializable extra under "contact". The cast
                    // throws if the contact is null or does not implement Serializable.
                    intent.putExtra("contact", chimeAndroidApplication.currentChimeMobileContext.contact as Serializable)
                    activity.startActivity(intent)
                    p0.cancel()
                }
            })
            builder.setNegativeButton(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("a38ab547-0079-4fe2-91d9-4afa3d0a70e9","Maybe later" ), object : DialogInterface.OnClickListener{
                override fun onClick(p0: DialogInterface, p1: Int) {
                    p0.cancel()
                }
            })

            builder.create().show()
        } else {
            // With no message there is nothing to show in a dialog, so the task list opens
            // directly with the same contact extra.
            val intent = Intent(activity, TaskList::class.java)
            intent.putExtra("contact", chimeAndroidApplication.currentChimeMobileContext.contact as Serializable)
            activity.startActivity(intent)
        }
    }
}
