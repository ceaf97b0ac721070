// Stand-in for App Center Push's com.microsoft.appcenter.push.PushListener (not served by any
// registry): told about each push notification, with the activity in front.
package com.microsoft.appcenter.push

import android.app.Activity

interface PushListener {
    fun onPushNotificationReceived(activity: Activity, pushNotification: PushNotification)
}
