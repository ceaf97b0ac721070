/*
 * Keeps punches and projects in private SharedPreferences as JSON arrays so they survive without a
 * connection, and later uploads the queued punches in one batch request. The string "empty" marks
 * a key with nothing stored, and readers check for it before parsing. putPunch appends to the
 * stored queue, putProjects overwrites the project list, and getProjects reads it back.
 * postPunches sends the queue and trims it on a 200. On a 401 it re-authenticates and retries, and
 * it reports other failures through the UIViewController.
 */
package com.dalnozo.chime.chimesite.controllers

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.OkHttpWebClient
import com.dalnozo.chime.chimesite.model.AnalyticProperties
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.google.gson.Gson
import com.microsoft.appcenter.analytics.Analytics

import java.io.IOException
import java.util.UUID

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONArray

class OfflineController(val chimeAndroidApplication: ChimeAndroidApplication) {

    private val gson = Gson()

    /**
     * postPunches reads hardwareId from this same file. The keys offlinePunches and
     * offlineProjects each hold a JSON array or the string "empty".
     */
    private val sharedPreferences: SharedPreferences = chimeAndroidApplication.applicationContext.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)

    // Editor used to save offline punches and projects locally
    internal val editor = sharedPreferences.edit()

    /**
     * Parses the stored punch array into Punch objects in stored order. Callers check for the
     * "empty" marker first, because the marker is not a JSON array.
     */
    private fun getPunchList(): ArrayList<Punch> {

        var punchList: ArrayList<Punch> = ArrayList()

        val oldPunchArray = JSONArray(sharedPreferences.getString("offlinePunches","empty"))

        val len = oldPunchArray.length()

        for (i in 0 until len) { //Loop through the JSON array
            punchList.add(gson.fromJson<Punch>(oldPunchArray.getJSONObject(i).toString(),Punch::class.java))
        }

        return punchList
    }

    /**
     * Appends one punch to the end and rewrites the whole array, so the oldest punch stays first.
     * postPunches relies on that order when it trims.
     */
    fun putPunch(punch: Punch) {

        var punchList: ArrayList<Punch> = ArrayList()

        if (sharedPreferences.getString("offlinePunches","empty") != "empty") {
            punchList = getPunchList()
        }

        punchList.add(punch)

        editor.putString("offlinePunches",gson.toJson(punchList))
        editor.apply()
    }

    /**
     * Replaces any stored project list rather than merging with it.
     */
    fun putProjects(projects: ArrayList<Project>) {
        editor.putString("offlineProjects",gson.toJson(projects).toString())
        editor.apply()
    }

    fun getProjects(): ArrayList<Project> {

        var projectList: ArrayList<Project> = ArrayList()

        // When nothing has been saved yet, this gives an empty list, not an error.
        if (sharedPreferences.getString("offlineProjects","empty") == "empty") {
            return projectList
        }

        val oldProjectArray = JSONArray(sharedPreferences.getString("offlineProjects","empty"))

        val len = oldProjectArray.length()

        for (i in 0 until len) { //Loop through the JSON array
            projectList.add(gson.fromJson<Project>(oldProjectArray.getJSONObject(i).toString(),Project::class.java))
        }

        return projectList
    }

    /**
     * Calls callback when the queue is empty or after a 200. A network failure or a non-401 error
     * ends in an error dialog and does not call callback.
     */
    fun postPunches(activity: Activity, okHttpController: OkHttpWebClient, controller: UIViewController, callback: () -> Unit) {

        if (sharedPreferences.getString("offlinePunches","empty") == "empty") {
            //nothing to post, continue with callback
            callback.invoke()
            return
        }

        Analytics.trackEvent("Punch Offline Post Attempt",AnalyticProperties(chimeAndroidApplication).genericProperties)

        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl().plus("/Punching/Batch")

        // Keeps the exact array that is sent, so that on success its length decides how many
        // queued entries to drop.
        val sentArray = JSONArray(sharedPreferences.getString("offlinePunches","empty"))

        val request = Request.Builder()
                .header("Authorization", "Bearer " + chimeAndroidApplication.currentChimeMobileContext.invitation?.data?.accessToken)
                .header("Ocp-Apim-Subscription-Key", "YOUR_SUBSCRIPTION_KEY")
                .header("X-Correlation-Id", UUID.randomUUID().toString())
                .header("Accept", "application/json")
                .addHeader("appId", "YOUR_APP_ID")
                .addHeader("hardwareId", chimeAndroidApplication.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("hardwareId", "DEFAULT"))
                .addHeader("appInstallId", Settings.Secure.getString(chimeAndroidApplication.getContentResolver(), Settings.Secure.ANDROID_ID))
                .addHeader("versionNumber", "1.38")
                .addHeader("deviceType", "Android: " + Build.MODEL)
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sentArray.toString()))
                .build()

        // enqueue runs the request off the calling thread, and OkHttp calls both methods below on
        // a background thread.
        okHttpController.okHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                controller.dismissDialog()
                controller.showErrorDialog(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("82a0a318-7ab2-4123-96f8-6475dee9c054", "Something went whilst wrong trying to upload your offline data"), e.toString(), "0", url)
            }

            override fun onResponse(call: Call, response: Response) {
                controller.dismissDialog()

                val statusCode = response.code()

                val body = response.body()?.string()

                if (statusCode == 200) {

                    // The sent punches are removed only after a 200. Any other result keeps the punches
                    // for a later attempt.
                    val remaining = if (sharedPreferences.getString("offlinePunches","empty") == "empty") emptyList<Punch>() else getPunchList().drop(sentArray.length())
                    // Writes the "empty" marker back when nothing remains, so later checks see an
                    // empty queue.
                    editor.putString("offlinePunches", if (remaining.isEmpty()) "empty" else gson.toJson(remaining))
                    editor.apply()

                    Analytics.trackEvent("Punch Offline Post Successful",AnalyticProperties(chimeAndroidApplication).genericProperties)

                    callback.invoke()
                }
                else {
                    if (statusCode == 401) {
                        // A 401 refreshes the login and then repeats the whole upload with the
                        // same callback, reading the queue again.
                        okHttpController.authenticateUser {
                            postPunches(activity, okHttpController, controller, callback)
                        }
                    }
                    else
                    {
                        controller.showErrorDialog(chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("82a0a318-7ab2-4123-96f8-6475dee9c054", "Something went whilst wrong trying to upload your offline data"), body!!, statusCode.toString(), url)
                    }
                }
            }
        })
    }

    fun isInternetAvailable(): Boolean {
        val connectivityManager = chimeAndroidApplication.getSystemService(Context.CONNECTIVITY_SERVICE)
        // A null network info counts as offline.
        return (connectivityManager as ConnectivityManager).activeNetworkInfo?.isConnected ?: false
    }

}
