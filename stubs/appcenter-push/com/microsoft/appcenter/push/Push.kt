// Stand-in for App Center Push, com.microsoft.appcenter.push.Push (not served by any registry).
// It is a real AppCenterService so that AppCenter.start(..., Push::class.java) accepts it; it sends no
// logs and registers with no push provider. Notifications reach the listener through
// checkLaunchedFromNotification (an activity opened from a notification's extras) and through
// onMessageReceived (a message the provider delivers while an activity is in front).
package com.microsoft.appcenter.push

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.microsoft.appcenter.AbstractAppCenterService
import com.microsoft.appcenter.utils.async.AppCenterFuture

class Push private constructor() : AbstractAppCenterService() {

    @Volatile
    private var listener: PushListener? = null

    override fun getServiceName(): String = SERVICE_NAME

    override fun getGroupName(): String = PUSH_GROUP

    override fun getLoggerTag(): String = LOG_TAG

    internal fun isEnabledFuture(): AppCenterFuture<Boolean> = isInstanceEnabledAsync()

    internal fun setEnabledFuture(enabled: Boolean): AppCenterFuture<Void> = setInstanceEnabledAsync(enabled)

    /** Hands the notification a launching intent carries (if any) to the listener. */
    internal fun handleLaunchIntent(activity: Activity, intent: Intent?) {
        val extras = intent?.extras ?: return
        if (!extras.containsKey(MESSAGE_ID_EXTRA)) return
        val customData = HashMap<String, String>()
        for (key in extras.keySet()) {
            if (!key.startsWith("google.") && key != "from" && key != "collapse_key") {
                customData[key] = extras.get(key)?.toString() ?: ""
            }
        }
        // Opened from the notification tray: the title and message were shown by the system.
        listener?.onPushNotificationReceived(activity, PushNotification(null, null, customData))
    }

    /** A message the push provider delivered while [activity] is in front: the listener gets it there, on the main thread. */
    internal fun handleMessage(activity: Activity, title: String?, message: String?, customData: Map<String, String>) {
        Handler(Looper.getMainLooper()).post { listener?.onPushNotificationReceived(activity, PushNotification(title, message, customData)) }
    }

    companion object {
        private const val SERVICE_NAME = "Push"
        private const val PUSH_GROUP = "group_push"
        private const val LOG_TAG = "AppCenterPush"
        private const val MESSAGE_ID_EXTRA = "google.message_id"

        private var instance: Push? = null

        /** Looked up by AppCenter.start through reflection. */
        @JvmStatic
        @Synchronized
        fun getInstance(): Push = instance ?: Push().also { instance = it }

        @JvmStatic
        fun setListener(pushListener: PushListener?) {
            getInstance().listener = pushListener
        }

        @JvmStatic
        fun isEnabled(): AppCenterFuture<Boolean> = getInstance().isEnabledFuture()

        @JvmStatic
        fun setEnabled(enabled: Boolean): AppCenterFuture<Void> = getInstance().setEnabledFuture(enabled)

        /**
         * Stands in for the push provider handing the SDK a message received while [activity] is in
         * front (the SDK's Firebase messaging service does this; in the background the system tray
         * would show it instead, which is not reproduced).
         */
        @JvmStatic
        fun onMessageReceived(activity: Activity, title: String?, message: String?, customData: Map<String, String>) {
            getInstance().handleMessage(activity, title, message, customData)
        }

        /** To be called from an activity's onCreate/onNewIntent with the intent that opened it. */
        @JvmStatic
        fun checkLaunchedFromNotification(activity: Activity, intent: Intent?) {
            getInstance().handleLaunchIntent(activity, intent)
        }
    }
}
