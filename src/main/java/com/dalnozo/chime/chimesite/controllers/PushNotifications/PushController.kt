/*
 * Maps a push payload to an Intent to launch from the given activity, keyed by the payload's
 * "taskType" field.
 */
package com.dalnozo.chime.chimesite.controllers.PushNotifications

import android.app.Activity
import android.content.Intent

import org.json.JSONObject

class PushController(val jsonObject: JSONObject, val activity: Activity) {


    fun getIntent(): Intent? {

        // An empty payload returns null without reading taskType. Otherwise getString throws
        // JSONException if the key is missing.
        if (jsonObject.length() == 0) {
            return null
        } else {
            var taskType = jsonObject.getString("taskType")
            // No task type maps to an intent yet
            when (taskType) {
                "Approve Timesheet" -> {

                }
            }
            return null
        }
    }
}
