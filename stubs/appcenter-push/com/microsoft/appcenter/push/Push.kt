// Stand-in for App Center Push, com.microsoft.appcenter.push.Push (not served by any registry).
// It is a real AppCenterService so that AppCenter.start(..., Push::class.java) accepts it; it sends no
// logs and registers with no push provider. Notifications reach the listener only through
// checkLaunchedFromNotification (an activity opened from a notification's extras).
package com.microsoft.appcenter.push

import android.app.Activity
import android.content.Intent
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

        /** To be called from an activity's onCreate/onNewIntent with the intent that opened it. */
        @JvmStatic
        fun checkLaunchedFromNotification(activity: Activity, intent: Intent?) {
            getInstance().handleLaunchIntent(activity, intent)
        }
    }
}
